/*
 * Starts drags from a JTree's selection and works out where a drop at a point lands.
 * dragGestureRecognized gathers the selected nodes whose user objects are Transferable, merges
 * their flavours after TREE_NODES_FLAVOR, keeps the nodes in draggedNodes and starts the drag with
 * a NodesTransferable over them. DropLocation turns a mouse point into a row's node and a place
 * relative to it, for drop code to act on.
 */
package jp.lanlanex.ui.dnd.tree;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.util.ArrayList;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The drag and drop handler of a host's tree; a drag starts only where canStartDrag allows. It
 * drags every selected node whose user object is Transferable: the transferable offers
 * TREE_NODES_FLAVOR and the flavours of those user objects.
 */
public abstract class TreeDnDHandler extends TreeDragDropHandler {
	/**
	 * Listed first in every drag, so a drop target can ask for the node array before any
	 * user-object flavour.
	 */
	public static final DataFlavor TREE_NODES_FLAVOR = new DataFlavor( DefaultMutableTreeNode[].class, "tree nodes" );

	/**
	 * Starts empty rather than null and is replaced only when a drag actually starts, so it still
	 * holds the last drag's nodes after the drop.
	 */
	DefaultMutableTreeNode[] draggedNodes = new DefaultMutableTreeNode[0];

	public TreeDnDHandler( TreeDnDHost host ) {
		super( host.getTree() );
	}

	/**
	 * Checked first in dragGestureRecognized; a subclass returning false makes a gesture start
	 * nothing.
	 */
	public boolean canStartDrag() {
		return true;
	}

	/** The nodes of the drag under way (or of the last one). */
	public DefaultMutableTreeNode[] getDraggedNodes() {
		return draggedNodes;
	}

	@Override
	public void dragGestureRecognized( DragGestureEvent dge ) {
		if( !canStartDrag() ) return;
		TreePath[] paths = tree.getSelectionPaths();
		// No selection gives null here rather than an empty array.
		if( paths == null ) return;
		ArrayList<DefaultMutableTreeNode> nodes = new ArrayList<DefaultMutableTreeNode>();
		ArrayList<DataFlavor> flavors = new ArrayList<DataFlavor>();
		flavors.add( TREE_NODES_FLAVOR );
		for( TreePath p : paths ) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)p.getLastPathComponent();
			// Nodes with other user objects stay selected but are left out of the drag; if none
			// qualifies, no drag starts.
			if( !( node.getUserObject() instanceof Transferable ) ) continue;
			nodes.add( node );
			for( DataFlavor f : ( (Transferable)node.getUserObject() ).getTransferDataFlavors() ) {
				// Flavours are merged in first-seen order without duplicates, so two nodes that
				// both offer stringFlavor list it once.
				if( !flavors.contains( f ) ) flavors.add( f );
			}
		}
		if( nodes.isEmpty() ) return;
		draggedNodes = nodes.toArray( new DefaultMutableTreeNode[0] );
		// The drag starts with the move-drop cursor, and this handler receives the drag source
		// events.
		dragSource.startDrag( dge , DragSource.DefaultMoveDrop , new NodesTransferable( draggedNodes , flavors.toArray( new DataFlavor[0] ) ) , this );
	}

	static class NodesTransferable implements Transferable {
		final DefaultMutableTreeNode[] nodes;
		final DataFlavor[] flavors;

		NodesTransferable( DefaultMutableTreeNode[] nodes , DataFlavor[] flavors ) {
			this.nodes = nodes;
			this.flavors = flavors;
		}

		public DataFlavor[] getTransferDataFlavors() {
			return flavors;
		}

		public boolean isDataFlavorSupported( DataFlavor flavor ) {
			for( DataFlavor f : flavors ) {
				if( f.equals( flavor ) ) return true;
			}
			return false;
		}

		public Object getTransferData( DataFlavor flavor ) throws UnsupportedFlavorException {
			// Only the node flavour gives all the nodes; any other flavour gives the user object
			// of the first node, in drag order, that supports it, so with two text nodes only the
			// first one's object comes back.
			if( TREE_NODES_FLAVOR.equals( flavor ) ) return nodes;
			for( DefaultMutableTreeNode n : nodes ) {
				// The cast holds because only nodes with Transferable user objects were put into
				// the drag.
				Transferable t = (Transferable)n.getUserObject();
				// Returns the user object itself, not the data that object would give for the
				// flavour.
				if( t.isDataFlavorSupported( flavor ) ) return n.getUserObject();
			}
			throw new UnsupportedFlavorException( flavor );
		}
	}

	/**
	 * Where a drop at a point of the tree lands: before the row (its upper quarter), after it (its
	 * lower quarter), else into it when the node takes children, or on it when it does not.
	 */
	public static class DropLocation {
		final DefaultMutableTreeNode node;
		final int place;
		/**
		 * NONE carries no node; every other place names the row's node.
		 */
		static final int NONE = 0 , BEFORE = 1 , AFTER = 2 , INTO = 3 , ON = 4;

		DropLocation( DefaultMutableTreeNode node , int place ) {
			this.node = node;
			this.place = place;
		}

		public static DropLocation of( JTree tree , Point p ) {
			// The closest row is picked even for a point below the last row, or -1 for an empty
			// tree, so the bounds check below rejects points outside that row.
			int row = tree.getClosestRowForLocation( p.x , p.y );
			Rectangle r = row < 0 ? null : tree.getRowBounds( row );
			if( r == null || p.y < r.y || p.y >= r.y + r.height ) return new DropLocation( null , NONE );
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getPathForRow( row ).getLastPathComponent();
			int dy = p.y - r.y;
			// With a row 20 pixels high, 20 / 4 = 5 and 20 * 3 / 4 = 15, so dy 0 to 4 is BEFORE,
			// 15 to 19 is AFTER and 5 to 14 falls to the middle case.
			if( dy < r.height / 4 ) return new DropLocation( node , BEFORE );
			if( dy >= r.height * 3 / 4 ) return new DropLocation( node , AFTER );
			return new DropLocation( node , node.getAllowsChildren() ? INTO : ON );
		}

		public boolean isNoAction() {
			return place == NONE;
		}

		public DefaultMutableTreeNode getNode() {
			return node;
		}

		/**
		 * False exactly when the place is NONE, since that is the only location built without a
		 * node.
		 */
		public boolean hasTarget() {
			return node != null;
		}

		/** The user object of the row the drop lands at. */
		public Object getTarget() {
			return node == null ? null : node.getUserObject();
		}

		public boolean isBefore() {
			return place == BEFORE;
		}

		public boolean isInto() {
			return place == INTO;
		}

		/**
		 * An AFTER location answers false to isBefore, isInto and isDropOn alike.
		 */
		public boolean isDropOn() {
			return place == ON;
		}
	}
}
