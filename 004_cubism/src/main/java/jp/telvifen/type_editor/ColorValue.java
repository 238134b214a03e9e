/*
 * Fixed editor colours as shared ColorValue constants, each instance holding one int that it keeps
 * for its whole life.
 */
package jp.telvifen.type_editor;

/**
 * A colour setting, held as one ARGB value.
 */
public class ColorValue {
	public static final ColorValue PRIMARY = new ColorValue( 0xff3060c0 );
	public static final ColorValue SECONDARY = new ColorValue( 0xff60a0e0 );
	public static final ColorValue TERTIARY = new ColorValue( 0xffa0c8f0 );
	public static final ColorValue BACKGROUND = new ColorValue( 0xffffffff );
	public static final ColorValue FOREGROUND = new ColorValue( 0xff000000 );
	public static final ColorValue GRID = new ColorValue( 0xffc0c0c0 );
	public static final ColorValue VERTEX = new ColorValue( 0xffff0000 );

	/**
	 * Final and package-private: it never changes after construction and is reachable only within
	 * jp.telvifen.type_editor.
	 */
	final int argb;

	public ColorValue( int argb ) {
		this.argb = argb;
	}
}
