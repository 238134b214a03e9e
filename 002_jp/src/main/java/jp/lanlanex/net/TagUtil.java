/*
 * Splits typed text into tags and checks one tag's characters; the two methods are independent of
 * each other.
 */
package jp.lanlanex.net;

/**
 * Tags as the user types them: separated by spaces (half or full width) or commas.
 */
public class TagUtil {

	public static String[] split( String text ) {
		String s = text.trim();
		return s.isEmpty() ? new String[0] : s.split( "[\\s\u3000,]+" );
	}

	/**
	 * A tag is made of letters, digits, '_' and '-' only.
	 */
	public static boolean isInvalid( String tag ) {
		// An empty tag is invalid too; isLetterOrDigit accepts letters of any script, so "タグ1"
		// passes.
		if( tag.isEmpty() ) return true;
		for( int i = 0 ; i < tag.length() ; i++ ) {
			char c = tag.charAt( i );
			if( !Character.isLetterOrDigit( c ) && c != '_' && c != '-' ) return true;
		}
		return false;
	}
}
