/*
 * Text action named "cancel". It looks up an ActionListener stored on the text component as a
 * client property under UtGui.cancelKey and fires it with the component as the source.
 */
package jp.lanlanex.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

/**
 * Escape in a text field: runs the cancel listener kept on the field by UtGui.setCancelKeymap.
 */
class CancelKeyAction extends TextAction {
	CancelKeyAction() {
		super( "cancel" );
	}

	public void actionPerformed( ActionEvent e ) {
		JTextComponent c = getTextComponent( e );
		// Swing's getTextComponent falls back to the focused text component, so null means neither
		// the source nor the focus owner is a text component.
		if( c == null ) return;
		ActionListener cancel = (ActionListener)c.getClientProperty( UtGui.cancelKey );
		if( cancel != null ) cancel.actionPerformed( new ActionEvent( c , e.getID() , "cancel" ) );
	}
}
