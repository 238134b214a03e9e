/*
 * A java.awt.Color for edited data, built from a packed int or copied from another Color.
 */
package jp.telvifen.type_editor;

import java.awt.Color;

/**
 * A colour of the edited data.
 */
public class EditColor extends Color {
	public static final EditColor DEFAULT = new EditColor( Color.WHITE );

	public EditColor( int argb , boolean hasAlpha ) {
		super( argb , hasAlpha );
	}

	public EditColor( Color c ) {
		// getRGB with hasAlpha true keeps the source colour's alpha instead of forcing it opaque.
		super( c.getRGB() , true );
	}
}
