/*
 * Builds java.io.FileFilter lambdas for listing a folder: folders alone, or plain files by name
 * suffix.
 */
package jp.lanlanex.io;

import java.io.File;
import java.io.FileFilter;

/**
 * Filters for listing a folder.
 */
public class FileFilters {
	public static FileFilter directories() {
		return f -> f.isDirectory();
	}

	/** Files with the extension (with its dot), compared in any case when ignoreCase. */
	public static FileFilter byExtension( final String ext , final boolean ignoreCase ) {
		// With ignoreCase, "PIC.PNG" passes ".png"; without it, the name does not pass.
		return f -> f.isFile() && ( ignoreCase ? f.getName().toLowerCase().endsWith( ext.toLowerCase() ) : f.getName().endsWith( ext ) );
	}
}
