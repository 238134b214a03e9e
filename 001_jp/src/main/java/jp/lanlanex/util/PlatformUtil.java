package jp.lanlanex.util;

import java.awt.Font;

public class PlatformUtil {

	/**
	 * The font of fields that take typed codes, such as keys.
	 */
	public static Font getInputFont( int size ) {
		return new Font( Font.MONOSPACED , Font.PLAIN , size );
	}
}
