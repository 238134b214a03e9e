/*
 * Loads an ObjectTreeNode's children just before Swing expands it. After the first load, expand
 * returns without adding anything.
 */
package jp.lanlanex.framework.property.objecttree;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;

import jp.lanlanex.util.TreeUtil;

/**
 * JTreeの子要素が開くときに呼ばれるハンドラ。
 * ここでObjectTreeNode.expand()を呼び出し、子要素を実際にnewする。
 * 子要素は開かれるときに初めて生成される。
 */
class TreeExpandHandler implements TreeWillExpandListener {
	final ObjectViewerPanel panel;
	TreeExpandHandler(ObjectViewerPanel panel) {
		this.panel = panel;
	}
	public void treeWillExpand(TreeExpansionEvent event) {
		DefaultMutableTreeNode comp = TreeUtil.getLastNode(event.getPath());
		if(comp instanceof ObjectTreeNode) {
			ObjectTreeNode node = (ObjectTreeNode)comp;
			node.expand();
		}
	}
	/**
	 * Collapsing neither vetoes nor unloads, so the children stay built for the next expansion.
	 */
	public void treeWillCollapse(TreeExpansionEvent event){
		
	}
}
