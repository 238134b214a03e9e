/*
 * URL helpers for extension checks and for resolving a path against a base URL.
 */
package jp.lanlanex.util;

import java.net.MalformedURLException;
import java.net.URL;

public class UtURL {
	/**
	 * @param anExtension with its dot, as ".mo"; compared in any case
	 */
	public static boolean isSameExt( URL aURL, String anExtension ){
		// Only the path is tested, so a query or fragment does not hide the extension.
		return aURL.getPath().toLowerCase().endsWith( anExtension.toLowerCase() );
	}

	public static URL getResource( URL aBase, String aPath ) throws MalformedURLException {
		return new URL( aBase, aPath );
	}
}
