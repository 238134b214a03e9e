/*
 * Runs when the hash checkbox changes. It rebuilds the tree and reselects the current path, so
 * every label re-reads isShowHashCode.
 */
package jp.lanlanex.framework.property.objecttree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HashToggleAction implements ActionListener {
	final ObjectViewerPanel panel;
	
	HashToggleAction(ObjectViewerPanel panel){
		this.panel = panel;
	}
	public void actionPerformed(ActionEvent e){
		panel.viewer.navigateToSelected();
	}
}
