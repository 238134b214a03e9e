/*
 * A JButton with narrow margins (1 above and below, 4 at the sides) that paints no focus ring.
 */
package jp.lanlanex.ui.button;

import java.awt.Insets;

import javax.swing.JButton;

/**
 * A small flat button on a header bar.
 */
public class HeaderButton extends JButton {
	public HeaderButton( String text ) {
		super( text );
		setMargin( new Insets( 1 , 4 , 1 , 4 ) );
		setFocusPainted( false );
	}
}
