/*
 * Message lookups that return their argument as the text, so keys are shown as they are;
 * getByIndex gives the number in decimal, so 3 becomes "3".
 */
package i18n;

/**
 * The program's message lookups. No message texts ship with the program: each lookup hands back
 * its key, or its index, itself.
 */
public class Messages {

	public static String get( String key ) {
		return key;
	}

	public static String getString( String key ) {
		return key;
	}

	public static String getByKey( String key ) {
		return key;
	}

	public static String getByIndex( int index ) {
		return String.valueOf( index );
	}
}
