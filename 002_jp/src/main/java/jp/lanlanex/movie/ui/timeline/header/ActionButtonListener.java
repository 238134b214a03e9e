/*
 * Listens for the header's action button, keeping the HeaderPanel it serves in owner.
 */
package jp.lanlanex.movie.ui.timeline.header;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The header's action button. Nothing in the code says what it does, so it does nothing.
 */
class ActionButtonListener implements ActionListener {
	final HeaderPanel owner;

	ActionButtonListener( HeaderPanel o ){
		owner = o;
	}

	public void actionPerformed( ActionEvent e ){
	}
}
