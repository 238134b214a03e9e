/*
 * Enter in the path field runs selectPath on its text, the same as pressing GO.
 */
package jp.lanlanex.framework.property.objecttree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PathFieldAction implements ActionListener {
	final ObjectViewerPanel panel;
	
	PathFieldAction(ObjectViewerPanel panel){
		this.panel = panel;
	}
	public void actionPerformed(ActionEvent e) {
		String text = panel.pathField.getText();
		panel.viewer.selectPath(text);
	}
}
