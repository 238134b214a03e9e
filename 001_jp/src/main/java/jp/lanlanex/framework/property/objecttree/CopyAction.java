/*
 * Copies the labels of every selected ObjectTreeNode to the clipboard, each followed by a newline.
 * Labels come from toString, so they include hash text when that box is checked.
 */
package jp.lanlanex.framework.property.objecttree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.TreePath;

import jp.lanlanex.util.ClipboardUtil;

class CopyAction implements ActionListener{
	final ObjectViewer viewer;
	CopyAction(ObjectViewer viewer){
		this.viewer = viewer;
	}
	public void actionPerformed(ActionEvent e){
		TreePath[] selections = viewer.panel.tree.getSelectionPaths();
		// With no selection the clipboard is left untouched.
		if(selections == null) return;
		String text = "";
		for(int i=0;i<selections.length; ++i) {
			Object comp = selections[i].getLastPathComponent();
			if(comp instanceof ObjectTreeNode) {
				ObjectTreeNode node = (ObjectTreeNode)comp;
				text += node.toString() + "\n";
			}
		}
		ClipboardUtil.copy(text);
	}
}
