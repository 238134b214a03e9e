/*
 * GO button handler that passes the path field's text to ObjectViewer.selectPath, which selects
 * and scrolls to that node.
 */
package jp.lanlanex.framework.property.objecttree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GoAction implements ActionListener {
	final ObjectViewerPanel panel;
	
	GoAction(ObjectViewerPanel panel){
		this.panel = panel;
	}
	public void actionPerformed(ActionEvent e) {
		String text = panel.pathField.getText();
		panel.viewer.selectPath(text);
	}
}
