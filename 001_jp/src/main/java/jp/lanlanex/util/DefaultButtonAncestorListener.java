/*
 * Waits until the button gains an ancestor, makes it the default button of the root pane that
 * UtGui.getRootPane finds, and then removes itself.
 */
package jp.lanlanex.util;

import javax.swing.JButton;
import javax.swing.JRootPane;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Makes a button its root pane's default button once it is added to one.
 */
class DefaultButtonAncestorListener implements AncestorListener {
	private final JButton button;

	DefaultButtonAncestorListener( JButton button ) {
		this.button = button;
	}

	public void ancestorAdded( AncestorEvent e ) {
		JRootPane root = UtGui.getRootPane( button );
		// Without a root pane yet, the listener stays attached and tries again at the next
		// ancestorAdded.
		if( root == null ) return;
		root.setDefaultButton( button );
		button.removeAncestorListener( this );
	}

	public void ancestorRemoved( AncestorEvent e ) {
	}

	public void ancestorMoved( AncestorEvent e ) {
	}
}
