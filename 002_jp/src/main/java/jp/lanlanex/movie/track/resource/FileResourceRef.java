/*
 * Keeps a track's file path together with the object a subclass's read builds from it; the data
 * stays null until load succeeds. load falls back to a file of the same name in each folder under
 * KEY_SEARCH_DIRS. relocate lets the user pick the file, records its folder there for later loads,
 * and then loads it.
 */
package jp.lanlanex.movie.track.resource;

import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import i18n.Messages;
import jp.lanlanex.util.UtGui;

/**
 * A media file of a track; a moved file is looked for in the folders given before, else the
 * user finds it or skips it (or all).
 */
public abstract class FileResourceRef implements IResourceRef {
	File path;
	Object data;

	public FileResourceRef( File aPath ){
		path = aPath;
	}

	protected abstract Object read( File aFile ) throws Exception;

	public Object getData(){ return data; }

	public boolean isReady(){ return data != null; }

	public boolean isLoaded(){ return data != null; }

	public boolean isEmpty(){ return path == null; }

	public File getPath(){ return path; }

	public void load( ResourceLoadContext ctx ) throws Exception {
		File f = path;
		File[] dirs = (File[])ctx.getProperty( "KEY_SEARCH_DIRS" );
		// The first listed folder holding a file of the same name wins; the loop stops as soon as
		// a candidate exists.
		for( int i = 0 ; !f.exists() && dirs != null && i < dirs.length ; i++ ){
			f = new File( dirs[i], path.getName() );
		}
		if( !f.exists() ) throw new FileNotFoundException( path.getPath() );
		data = read( f );
		// path changes only after read succeeds, so a failing read leaves the old path in place.
		path = f;
	}

	public boolean relocate( ResourceLoadContext ctx ) throws Exception {
		Object[] options = { "Find…", "Skip", "Skip all" };
		int answer = JOptionPane.showOptionDialog( UtGui.getMainFrame(), Messages.get("MOVI-0085") + path,
				"", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0] );
		if( answer == 0 ){
			JFileChooser chooser = new JFileChooser( path.getParentFile() );
			chooser.setSelectedFile( path );
			if( chooser.showOpenDialog( UtGui.getMainFrame() ) == JFileChooser.APPROVE_OPTION ){
				path = chooser.getSelectedFile();
				// Replaces any folders given before with the chosen file's folder, so the next
				// missing files are looked for there.
				ctx.setProperty( "KEY_SEARCH_DIRS", new File[]{ path.getParentFile() } );
				load( ctx );
				return true;
			}
		}
		else if( answer == 2 ){
			ctx.setProperty( "KEY_SKIP_ALL", Boolean.TRUE );
		}
		// Skip, or closing the dialog, ends here with false; Skip all also records KEY_SKIP_ALL
		// first.
		return false;
	}
}
