/*
 * Raises the popup above other popups on a press, provided it sits in a layered pane.
 */
package jp.telvifen.cubism.ui.rangeViewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLayeredPane;

/**
 * A press on the popup brings it to the front of the frame's layered pane.
 */
class PanelMouseListener extends MouseAdapter {
	final RangeViewerPanel owner;

	PanelMouseListener( RangeViewerPanel owner ) {
		this.owner = owner;
	}

	public void mousePressed( MouseEvent e ) {
		// Any other parent is left alone.
		if( owner.getParent() instanceof JLayeredPane ) ( (JLayeredPane)owner.getParent() ).moveToFront( owner );
	}
}
