/*
 * Named file kinds for choosers; all of their behaviour comes from ExtensionFilter.
 */
package jp.lanlanex.io;

import i18n.Messages;

/**
 * A kind of file by its extension, as a file chooser filter.
 */
public class FileType extends ExtensionFilter {

	/**
	 * The label is looked up in the message bundle by its key.
	 */
	public static final FileType GIF = new FileType( ".gif" , Messages.getString( "CUBI-0025" ) );

	public FileType( String extension , String description ) {
		super( extension , description );
	}
}
