/*
 * Answers platform questions from system properties; isMac matches any os.name starting with "mac"
 * in any case.
 */
package jp.lanlanex.util;

public class Platform {

	public static boolean isMac() {
		return System.getProperty( "os.name" , "" ).toLowerCase().startsWith( "mac" );
	}

	/**
	 * Window.getWindows, which lists dialogs too, is there from Java 6 on.
	 */
	public static boolean supportsWindowList() {
		return true;
	}

	/**
	 * True when the look and feel was chosen from outside the program (swing.defaultlaf), which the
	 * program then leaves as it is.
	 */
	public static boolean usesOwnLookAndFeel() {
		// Only whether the property is set matters, not its value.
		return System.getProperty( "swing.defaultlaf" ) != null;
	}
}
