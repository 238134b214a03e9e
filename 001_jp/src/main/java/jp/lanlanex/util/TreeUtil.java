/*
 * Converts between tree nodes and paths and brings a path into view.
 */
package jp.lanlanex.util;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class TreeUtil {

	public static TreePath getPath( DefaultMutableTreeNode node ) {
		return new TreePath( node.getPath() );
	}

	public static DefaultMutableTreeNode getLastNode( TreePath path ) {
		// The cast needs the tree's nodes to be DefaultMutableTreeNode.
		return (DefaultMutableTreeNode) path.getLastPathComponent();
	}

	/** Opens the tree down to the path and scrolls it into view; expand opens the path's own node too. */
	public static void scrollToPath( JTree tree , TreePath path , boolean expand ) {
		// makeVisible expands the ancestors and expandPath the node itself; both run before
		// scrolling, so the scroll uses the expanded rows.
		tree.makeVisible( path );
		if( expand ) tree.expandPath( path );
		tree.scrollPathToVisible( path );
	}
}
