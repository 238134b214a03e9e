package jp.lanlanex.io;

import java.io.File;

import javax.swing.JFileChooser;

import jp.lanlanex.util.SwingUtil;

public class FileDialogs {

	public static JFileChooser createChooser() {
		return new JFileChooser();
	}

	/**
	 * Offers the types, starting with the one defaultName has, and proposes defaultName.
	 */
	public static void setup( JFileChooser c , ExtensionFilter[] types , String defaultName ) {
		File f = new File( defaultName );
		ExtensionFilter selected = types[0];
		for( int i = 0 ; i < types.length ; i++ ) {
			c.addChoosableFileFilter( types[i] );
			if( types[i].accept( f ) && !selected.accept( f ) ) selected = types[i];
		}
		c.setFileFilter( selected );
		c.setSelectedFile( f );
	}

	/**
	 * Asks where to save; a name without one of the extensions gets the first. Null when
	 * cancelled.
	 */
	public static File chooseSaveFile( String defaultName , String[] extensions ) {
		JFileChooser c = createChooser();
		ExtensionFilter filter = new ExtensionFilter( extensions , String.join( ", " , extensions ) );
		c.setFileFilter( filter );
		c.setSelectedFile( new File( defaultName ) );
		if( c.showSaveDialog( SwingUtil.getActiveFrame() ) != JFileChooser.APPROVE_OPTION ) return null;
		File f = c.getSelectedFile();
		return filter.accept( f ) ? f : new File( f.getPath() + extensions[0] );
	}
}
