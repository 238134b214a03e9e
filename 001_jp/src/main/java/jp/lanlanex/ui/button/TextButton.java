package jp.lanlanex.ui.button;

import javax.swing.JButton;

/**
 * A small button that shows only its text.
 */
public class TextButton extends JButton {

	public TextButton( String text ) {
		super( text );
		setFocusable( false );
	}
}
