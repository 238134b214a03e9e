/*
 * Moves the owner by the distance the mouse travelled on screen since the last event, so the popup
 * follows the drag.
 */
package jp.telvifen.cubism.ui.rangeViewer;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import jp.lanlanex.framework.event.DragState;

/**
 * Moves the popup with the drag.
 */
class DragMotionListener extends MouseMotionAdapter {
	final RangeViewerPanel owner;
	final DragState state;

	DragMotionListener( RangeViewerPanel owner , DragState state ) {
		this.owner = owner;
		this.state = state;
	}

	public void mouseDragged( MouseEvent e ) {
		// No press has been recorded, so there is nothing to move.
		if( state.start == null ) return;
		Point p = e.getLocationOnScreen();
		// Example: a start at (100, 50) and a point at (110, 45) move the popup 10 right and 5 up.
		owner.setLocation( owner.getX() + p.x - state.start.x , owner.getY() + p.y - state.start.y );
		// Screen coordinates stay stable while the popup moves under the mouse, and storing each
		// point makes the next move relative to it.
		state.start = p;
	}
}
