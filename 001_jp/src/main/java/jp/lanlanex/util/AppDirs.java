/*
 * Gives the program a folder under java.io.tmpdir, made on each call if it is missing.
 */
package jp.lanlanex.util;

import java.io.File;

public class AppDirs {

	/**
	 * The program's own folder under the system's temporary folder, made when missing.
	 */
	public static File getTempDir() {
		File dir = new File( System.getProperty( "java.io.tmpdir" ) , "cubism" );
		// mkdirs does nothing when the folder already exists.
		dir.mkdirs();
		return dir;
	}
}
