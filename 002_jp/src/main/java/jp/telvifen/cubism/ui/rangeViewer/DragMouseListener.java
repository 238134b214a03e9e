/*
 * Records the screen point of a press and clears it on release, giving the motion listener sharing
 * this state its start point.
 */
package jp.telvifen.cubism.ui.rangeViewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import jp.lanlanex.framework.event.DragState;

/**
 * Starts and ends a drag of the popup by its background.
 */
class DragMouseListener extends MouseAdapter {
	final RangeViewerPanel owner;
	final DragState state;

	DragMouseListener( RangeViewerPanel owner , DragState state ) {
		this.owner = owner;
		this.state = state;
	}

	public void mousePressed( MouseEvent e ) {
		state.start = e.getLocationOnScreen();
	}

	public void mouseReleased( MouseEvent e ) {
		// A null start stops DragMotionListener from moving the popup.
		state.start = null;
	}
}
