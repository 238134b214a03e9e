/*
 * Gives the drag and drop handler the tree it works on.
 */
package jp.lanlanex.ui.dnd.tree;

import javax.swing.JTree;

/**
 * What holds a tree whose nodes are dragged and dropped.
 */
public interface TreeDnDHost {
	JTree getTree();
}
