/*
 * Flips the timeline's shy hiding through the header reached as owner.parent; setShyHidden then
 * rebuilds the rows, dropping or restoring shy tracks.
 */
package jp.lanlanex.movie.ui.timeline.header;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shy: hides the timeline's shy tracks, or shows them again.
 */
class ShyButtonListener implements ActionListener {
	final HeaderPanel owner;

	ShyButtonListener( HeaderPanel o ){
		owner = o;
	}

	public void actionPerformed( ActionEvent e ){
		owner.parent.getTimeline().setShyHidden( !owner.parent.getTimeline().isShyHidden() );
	}
}
