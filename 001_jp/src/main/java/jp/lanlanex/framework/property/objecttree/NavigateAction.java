/*
 * Navigate button handler: rebuilds the tree from the registered entries and reselects the
 * currently selected path.
 */
package jp.lanlanex.framework.property.objecttree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NavigateAction implements ActionListener{
	final ObjectViewerPanel panel;
	NavigateAction(ObjectViewerPanel panel) {
		this.panel = panel;
	}
	public void actionPerformed(ActionEvent e) {
		panel.viewer.navigateToSelected();
	}
}
