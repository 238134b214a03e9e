/*
 * Swing action that forwards any trigger to the given cancel listener as a new event with the same
 * source and ID but the command "cancel", and does nothing if the listener is null.
 */
package jp.lanlanex.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

class CancelActionWrapper extends AbstractAction {
	private final ActionListener cancel;

	CancelActionWrapper( ActionListener cancel ) {
		this.cancel = cancel;
	}

	public void actionPerformed( ActionEvent e ) {
		if( cancel != null ) cancel.actionPerformed( new ActionEvent( e.getSource() , e.getID() , "cancel" ) );
	}
}
