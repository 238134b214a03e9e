/*
 * Hands a URL to the desktop's default browser, printing any failure instead of throwing it.
 */
package jp.lanlanex.util;

import java.awt.Desktop;
import java.net.URI;

public class UtBrowser {

	/**
	 * Opens the page in the user's browser; a failure is printed.
	 */
	public static void open( String url ) {
		try {
			Desktop.getDesktop().browse( new URI( url ) );
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}
}
