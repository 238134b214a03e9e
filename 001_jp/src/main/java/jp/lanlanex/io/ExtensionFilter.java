/*
 * A Swing chooser filter that matches file names by suffix and shows a fixed label.
 */
package jp.lanlanex.io;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that accepts folders and the files ending with one of its extensions
 * (".png"), in any case.
 */
public class ExtensionFilter extends FileFilter {
	private final String[] extensions;
	private final String description;

	public ExtensionFilter( String extension , String description ) {
		this( new String[] { extension } , description );
	}

	public ExtensionFilter( String[] extensions , String description ) {
		this.extensions = extensions;
		this.description = description;
	}

	public boolean accept( File f ) {
		// Folders pass so that the user can still open them in the chooser.
		if( f.isDirectory() ) return true;
		String name = f.getName().toLowerCase();
		for( int i = 0 ; i < extensions.length ; i++ ) {
			// Both sides are lowercased, so "A.PNG" matches ".png". Any one suffix match accepts,
			// so an empty array accepts no files.
			if( name.endsWith( extensions[i].toLowerCase() ) ) return true;
		}
		return false;
	}

	public String getDescription() {
		return description;
	}
}
