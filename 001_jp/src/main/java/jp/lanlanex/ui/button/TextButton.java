/*
 * A JButton with small margins (1 above and below, 4 at the sides) and no painted focus ring.
 */
package jp.lanlanex.ui.button;

import java.awt.Insets;

import javax.swing.JButton;

/**
 * A small button with a text, as the side panels' buttons.
 */
public class TextButton extends JButton {
	public TextButton( String text ) {
		super( text );
		setMargin( new Insets( 1 , 4 , 1 , 4 ) );
		setFocusPainted( false );
	}
}
