package jp.lanlanex.ui.button;

import javax.swing.JButton;

/**
 * A button showing a text.
 */
public class TextButton extends JButton {

	public TextButton( String text ) {
		super( text );
	}
}
