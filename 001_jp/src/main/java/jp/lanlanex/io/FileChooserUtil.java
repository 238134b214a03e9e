package jp.lanlanex.io;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

import jp.lanlanex.util.SettingsStore;

/**
 * File choosers that open in the folder last chosen from.
 */
public class FileChooserUtil {

	public static JFileChooser createChooser() {
		return new JFileChooser( (String)SettingsStore.get( "fileChooser" , "lastDir" , null ) );
	}

	/**
	 * Offers only the given kinds, the first chosen, with the given file name filled in.
	 */
	public static void setFilters( JFileChooser fc , FileType[] types , String fileName ) {
		fc.setAcceptAllFileFilterUsed( false );
		for( int i = 0 ; i < types.length ; i++ ) {
			fc.addChoosableFileFilter( types[i] );
		}
		fc.setFileFilter( types[0] );
		fc.setSelectedFile( new File( fc.getCurrentDirectory() , fileName ) );
	}

	public static int showOpenDialog( Component parent , JFileChooser fc ) {
		int r = fc.showOpenDialog( parent );
		if( r == JFileChooser.APPROVE_OPTION ) {
			SettingsStore.put( "fileChooser" , "lastDir" , fc.getCurrentDirectory().getPath() );
		}
		return r;
	}
}
