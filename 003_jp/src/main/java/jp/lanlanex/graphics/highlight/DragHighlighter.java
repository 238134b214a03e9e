/*
 * Holds the selection a drag reports and draws a blue frame round each visible row whose node
 * holds that target. Setting or clearing the selection repaints the tree, so the frame moves or
 * disappears.
 */
package jp.lanlanex.graphics.highlight;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import jp.lanlanex.graphics.selection.Selection;
import jp.lanlanex.ui.dnd.tree.TreeDnDHost;

/**
 * Frames the tree row a drag is over: the row of the node whose user object is the selection's
 * target. The tree calls paintOn after painting itself.
 */
public class DragHighlighter {
	final TreeDnDHost host;
	final JTree tree;
	Selection selection;

	public DragHighlighter( TreeDnDHost aHost, JTree aTree ){
		this.host = aHost;
		this.tree = aTree;
	}

	public void setSelection( Selection aSelection ){
		this.selection = aSelection;
		tree.repaint();
	}

	public void clear(){
		setSelection( null );
	}

	public void paintOn( Graphics g ){
		if( selection == null ) return;
		// Only rows currently shown are checked, so a target inside a collapsed branch gets no
		// frame.
		for( int row = 0 ; row < tree.getRowCount() ; row++ ){
			TreePath path = tree.getPathForRow( row );
			// The comparison is by identity, not equals. Every row node must be a
			// DefaultMutableTreeNode, or the cast fails.
			if( ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject() == selection.getTarget() ){
				Rectangle r = tree.getRowBounds( row );
				g.setColor( Color.BLUE );
				// Width and height are reduced by one because drawRect covers width+1 by height+1
				// pixels, and this keeps the frame inside the row.
				g.drawRect( r.x, r.y, r.width - 1, r.height - 1 );
			}
		}
	}
}
