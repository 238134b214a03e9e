/*
 * A java.awt.Color from a packed RGB int; Color(int) ignores the top byte, so this colour is
 * always opaque.
 */
package jp.telvifen.type_editor;

import java.awt.Color;

public class LDColor extends Color {
	public static final LDColor PANEL_BACKGROUND = new LDColor( 0xE4E4E4 );

	public LDColor( int aRgb ){
		super( aRgb );
	}
}
