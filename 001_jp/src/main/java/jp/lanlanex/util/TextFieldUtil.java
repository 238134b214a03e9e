package jp.lanlanex.util;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.text.JTextComponent;

public class TextFieldUtil {

	/**
	 * Selects the field's whole text when it gains the focus, so typing replaces it.
	 */
	public static void setup( final JTextComponent field ) {
		field.addFocusListener( new FocusAdapter() {
			public void focusGained( FocusEvent e ) {
				field.selectAll();
			}
		} );
	}
}
