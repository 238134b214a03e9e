/*
 * Plain logical Dialog font at the given point size.
 */
package jp.lanlanex.util;

import java.awt.Font;

public class FontUtil {

	public static Font getFont( int size ) {
		return new Font( Font.DIALOG , Font.PLAIN , size );
	}
}
