/*
 * Adds a focus listener that selects the field's whole text on every focus gain, whether it comes
 * from the keyboard or the mouse.
 */
package jp.lanlanex.util;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

public class TextFieldUtil {

	/**
	 * Selects the field's whole text when it gains the focus, so typing replaces it.
	 */
	public static void setup( final JTextField field ) {
		field.addFocusListener( new FocusAdapter() {
			public void focusGained( FocusEvent e ) {
				field.selectAll();
			}
		} );
	}
}
