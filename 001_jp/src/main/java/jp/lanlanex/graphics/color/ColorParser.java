/*
 * Turns "#rrggbb", "#aarrggbb" or the name of a Color constant into a Color, reading hex digits as
 * a number and names by reflection.
 */
package jp.lanlanex.graphics.color;

import java.awt.Color;
import java.lang.reflect.Field;

public class ColorParser {

	/**
	 * Reads "#rrggbb", "#aarrggbb" or the name of one of java.awt.Color's constants ("red");
	 * null for anything else.
	 */
	public static Color parse( String s ) {
		if( s.startsWith( "#" ) && ( s.length() == 7 || s.length() == 9 ) ) {
			try {
				// A long is used because "ffff0000" overflows an int; the cast keeps all 32 bits,
				// so the top byte becomes alpha (255 here).
				long v = Long.parseLong( s.substring( 1 ) , 16 );
				return new Color( (int)v , s.length() == 9 );
			} catch( NumberFormatException e ) {
				return null;
			}
		}
		try {
			Field f = Color.class.getField( s );
			return f.getType() == Color.class ? (Color)f.get( null ) : null;
		} catch( Exception e ) {
			return null;
		}
	}
}
