/*
 * Gives the monospaced input font at a given size and the home folder read from the user.home
 * property.
 */
package jp.lanlanex.util;

import java.awt.Font;
import java.io.File;

public class PlatformUtil {

	/**
	 * The font of fields that take typed codes, such as keys.
	 */
	public static Font getInputFont( int size ) {
		return new Font( Font.MONOSPACED , Font.PLAIN , size );
	}

	/** The user's home folder, where the program keeps its option files. */
	public static File getUserDir() {
		return new File( System.getProperty( "user.home" ) );
	}
}
