package jp.lanlanex.util;

import java.io.File;
import java.io.IOException;

public class FileUtil {
	/**
	 * @param anExtension with its dot, as ".png"; compared in any case
	 */
	public static boolean hasExtension( File aFile, String anExtension ){
		return aFile.getName().toLowerCase().endsWith( anExtension.toLowerCase() );
	}

	public static void ensureDir( File aDir ) throws IOException {
		if( !aDir.isDirectory() && !aDir.mkdirs() ){
			throw new IOException( "cannot create folder : " + aDir );
		}
	}
}
