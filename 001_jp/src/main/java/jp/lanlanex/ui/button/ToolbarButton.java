/*
 * A JButton with 1 and 4 pixel margins that never paints its focus ring.
 */
package jp.lanlanex.ui.button;

import java.awt.Insets;

import javax.swing.JButton;

/**
 * A flat button of a panel's tool bar.
 */
public class ToolbarButton extends JButton {
	public ToolbarButton( String text ) {
		super( text );
		setMargin( new Insets( 1 , 4 , 1 , 4 ) );
		setFocusPainted( false );
	}
}
