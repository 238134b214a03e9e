/*
 * A name starting with '/' is resolved from the class path root rather than from the class's
 * package.
 */
package jp.lanlanex.util;

import java.net.URL;

public class ResourceUtil {

	/**
	 * The resource beside the class's package, or null when there is none.
	 */
	public static URL getResource( Class c , String name ) {
		return c.getResource( name );
	}
}
