/*
 * Static file helpers: case-blind extension tests, splitting a name at its last dot, folder
 * creation, picking a free name beside an existing file, and copying with or without timestamps.
 */
package jp.lanlanex.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtil {
	/**
	 * @param anExtension with its dot, as ".png"; compared in any case
	 */
	public static boolean hasExtension( File aFile, String anExtension ){
		return aFile.getName().toLowerCase().endsWith( anExtension.toLowerCase() );
	}

	/**
	 * Unlike ensureDir, this gives the caller no sign when the folder cannot be made.
	 */
	public static void mkdirs( File aDir ){
		aDir.mkdirs();
	}

	/** The name without its extension. */
	public static String getBaseName( File aFile ){
		return splitExtension( aFile, null )[0];
	}

	/**
	 * The name split at its last dot: the base and the extension with its dot (null when none).
	 * @param aResult an array of two to fill, or null for a new one
	 */
	public static String[] splitExtension( File aFile, String[] aResult ){
		// A caller's array lets a loop reuse one result; it needs at least two slots.
		String[] r = aResult != null ? aResult : new String[2];
		String name = aFile.getName();
		// Splitting at the last dot keeps inner dots in the base, so "a.tar.gz" gives "a.tar" and
		// ".gz".
		int dot = name.lastIndexOf( '.' );
		r[0] = dot < 0 ? name : name.substring( 0, dot );
		r[1] = dot < 0 ? null : name.substring( dot );
		return r;
	}

	public static void ensureDir( File aDir ) throws IOException {
		// An existing folder passes at once; otherwise mkdirs must succeed, so a path held by a
		// plain file throws.
		if( !aDir.isDirectory() && !aDir.mkdirs() ){
			throw new IOException( "cannot create folder : " + aDir );
		}
	}

	/**
	 * The file itself when it does not exist yet, else the first free "name_N.ext" beside it.
	 */
	public static File uniqueFile( File file ) {
		String name = file.getName();
		int dot = name.lastIndexOf( '.' );
		String base = dot < 0 ? name : name.substring( 0 , dot );
		String ext = dot < 0 ? "" : name.substring( dot );
		File f = file;
		// Numbers count up from 1 until a name is free: with "a.txt" and "a_1.txt" present the
		// result is "a_2.txt", and a name without a dot just gets the suffix.
		for( int i = 1 ; f.exists() ; i++ ) {
			f = new File( file.getParentFile() , base + "_" + i + ext );
		}
		return f;
	}

	public static void copy( File src , File dst , boolean preserveTime ) throws IOException {
		// Both branches overwrite an existing target; COPY_ATTRIBUTES also carries over the
		// last-modified time.
		if( preserveTime ) {
			Files.copy( src.toPath() , dst.toPath() , StandardCopyOption.REPLACE_EXISTING , StandardCopyOption.COPY_ATTRIBUTES );
		} else {
			Files.copy( src.toPath() , dst.toPath() , StandardCopyOption.REPLACE_EXISTING );
		}
	}
}
