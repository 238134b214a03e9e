/*
 * Fixed Swing colours shared by the editors' tables and fields.
 */
package jp.telvifen.type_editor;

import java.awt.Color;

/**
 * The colours of the editors' tables and fields.
 */
public class EditorColors {
	public static final Color defaultBackground = Color.WHITE;
	/**
	 * new Color(int) ignores the top byte, so both of these colours are opaque.
	 */
	public static final Color selectedBackground = new Color( 0xb8cfe5 );
	public static final Color editingBackground = new Color( 0xfffde0 );
	public static final Color errorColor = Color.RED;
}
