/*
 * Returns the URL of this class's package folder through getResource, or null when it cannot be
 * found.
 */
package resource;

import java.net.URL;

/**
 * The folder of the program's own resource files, this class's package.
 */
public class ResourceRoot {
	public static URL getBase(){
		return ResourceRoot.class.getResource( "" );
	}
}
