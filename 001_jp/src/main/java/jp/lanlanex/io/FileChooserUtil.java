/*
 * Builds and shows Swing file choosers and keeps the last folder in SettingsStore under
 * fileChooser/lastDir. showOpenDialog stores the folder after an approved open, and createChooser
 * reads it back.
 */
package jp.lanlanex.io;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

import jp.lanlanex.util.SettingsStore;
import jp.lanlanex.util.SwingUtil;

/**
 * File choosers that open in the folder last chosen from.
 */
public class FileChooserUtil {

	public static JFileChooser createChooser() {
		// Null when no folder has been saved yet; JFileChooser then opens in its default folder.
		return new JFileChooser( (String)SettingsStore.get( "fileChooser" , "lastDir" , null ) );
	}

	/**
	 * Offers only the given kinds, the one the file name has chosen (else the first), with the
	 * given file name filled in.
	 */
	public static void setFilters( JFileChooser fc , FileType[] types , String fileName ) {
		File f = new File( fc.getCurrentDirectory() , fileName );
		FileType selected = types[0];
		// Hides the all-files entry so that only the given types can be picked.
		fc.setAcceptAllFileFilterUsed( false );
		for( int i = 0 ; i < types.length ; i++ ) {
			fc.addChoosableFileFilter( types[i] );
			// The first type that accepts the name wins. With types {GIF, PNG} and "a.png",
			// selection starts at GIF, switches to PNG, and stops switching once the selected type
			// accepts.
			if( types[i].accept( f ) && !selected.accept( f ) ) selected = types[i];
		}
		fc.setFileFilter( selected );
		fc.setSelectedFile( f );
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
		// Save dialogs do not record the folder. Example: "pic" with {".png", ".gif"} becomes
		// "pic.png".
		return filter.accept( f ) ? f : new File( f.getPath() + extensions[0] );
	}

	public static int showOpenDialog( Component parent , JFileChooser fc ) {
		int r = fc.showOpenDialog( parent );
		if( r == JFileChooser.APPROVE_OPTION ) {
			SettingsStore.put( "fileChooser" , "lastDir" , fc.getCurrentDirectory().getPath() );
		}
		return r;
	}
}
