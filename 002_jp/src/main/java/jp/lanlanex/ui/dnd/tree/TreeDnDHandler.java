package jp.lanlanex.ui.dnd.tree;

import java.awt.dnd.DragGestureEvent;

/**
 * The drag and drop handler of a host's tree; a drag starts only where canStartDrag allows.
 */
public abstract class TreeDnDHandler extends TreeDragDropHandler {

	public TreeDnDHandler( TreeDnDHost host ) {
		super( host.getTree() );
	}

	public boolean canStartDrag() {
		return true;
	}

	@Override
	public void dragGestureRecognized( DragGestureEvent dge ) {
		if( canStartDrag() ) super.dragGestureRecognized( dge );
	}
}
