/*
 * Shared texture-editor colours as java.awt.Color values built from ARGB ints.
 */
package jp.telvifen.type_editor;

import java.awt.Color;

/**
 * A colour of the texture editor: one ARGB pixel value, read with or without its alpha.
 */
public class PixelColor extends Color {
	/**
	 * hasAlpha true keeps each constant's top byte as its alpha, rather than forcing the colour
	 * opaque.
	 */
	public static final PixelColor DEFAULT_BACKGROUND = new PixelColor( 0xff808080 , true );
	public static final PixelColor DEFAULT_FILL = new PixelColor( 0xffff00ff , true );
	public static final PixelColor DEFAULT_PICK = new PixelColor( 0x00000000 , true );

	public PixelColor( int argb , boolean hasAlpha ) {
		super( argb , hasAlpha );
	}
}
