/*
 * Rebuild button handler: recreates the whole panel through rebuild, keeping the selected path.
 */
package jp.lanlanex.framework.property.objecttree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RebuildAction implements ActionListener{
	final ObjectViewerPanel panel;
	RebuildAction(ObjectViewerPanel panel) {
		this.panel = panel;
	}
	public void actionPerformed(ActionEvent e) {
		panel.rebuild();
	}
}
