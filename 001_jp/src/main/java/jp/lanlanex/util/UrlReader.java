/*
 * Fetches a URL's whole response as text and tests identifier syntax; both are stateless static
 * helpers.
 */
package jp.lanlanex.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class UrlReader {

	/**
	 * Reads what the URL answers as text in the given charset. An HTTP 404 throws
	 * FileNotFoundException.
	 */
	public static String readText( URL url , String charset ) throws IOException {
		InputStream in = url.openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Bytes are gathered raw until read reports nothing more.
			for( int n ; ( n = in.read( buf ) ) > 0 ; ) {
				out.write( buf , 0 , n );
			}
			// Decoding once at the end keeps a multibyte character split across two 4096-byte
			// reads intact.
			return out.toString( charset );
		} finally {
			in.close();
		}
	}

	/** Whether the text can stand as an id: a letter or underscore, then letters, digits and underscores. */
	public static boolean isValidId( String text ) {
		return text.matches( "[A-Za-z_][A-Za-z0-9_]*" );
	}
}
