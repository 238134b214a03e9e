/*
 * Runs when the static checkbox changes. It rebuilds the tree because a node reads isShowStatic
 * only once, when it is first populated.
 */
package jp.lanlanex.framework.property.objecttree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StaticToggleAction implements ActionListener {
	final ObjectViewerPanel panel;
	StaticToggleAction(ObjectViewerPanel panel) {
		this.panel = panel;
	}
	public void actionPerformed(ActionEvent e){
		panel.viewer.navigateToSelected();
	}
}
