/*
 * Null, empty and whitespace-only text all count as not valid.
 */
package jp.lanlanex.util;

public class StringUtil {

	/** True for text with something besides blanks in it. */
	public static boolean isValid( String s ) {
		return s != null && s.trim().length() > 0;
	}
}
