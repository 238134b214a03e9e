/*
 * Static on/off switch for debug output, with helpers that print to standard error: formatted
 * messages only while the switch is on, a stack position, and a value inspection that goes to
 * PropertyViewer when one is set.
 */
package jp.lanlanex.util;

import jp.lanlanex.framework.property.PropertyViewer;

/**
 * The program's debug flag, set at start from the program's settings.
 */
public class Debug {
	/**
	 * Package-visible, so classes in this package can also read or change it directly.
	 */
	static boolean enabled = false;

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled( boolean b ) {
		enabled = b;
	}

	/**
	 * Prints the message, formatted with its arguments, while the flag is on.
	 * @return whether it was printed
	 */
	public static boolean log( String format , Object... args ) {
		// With no arguments the format text is printed as is, so a message holding '%' needs no
		// escaping.
		if( enabled ) System.err.println( args.length == 0 ? format : String.format( format , args ) );
		return enabled;
	}

	/**
	 * Prints the caller's place, depth frames up the stack.
	 */
	public static void report( int depth ) {
		StackTraceElement[] st = new Throwable().getStackTrace();
		// Frame 0 is report itself and frame 1 its caller; a depth past the bottom of the stack is
		// clamped to the last frame.
		System.err.printf( "report : %s\t\t\t\t\t@@Debug\n" , st[Math.min( depth , st.length - 1 )] );
	}

	/**
	 * Shows the value's properties in the property viewer set up with PropertyViewer.setInstance,
	 * or prints the value when there is none.
	 */
	public static void inspect( Object value ) {
		PropertyViewer viewer = PropertyViewer.getInstance();
		if( viewer != null ) viewer.showProperties( value );
		else System.err.printf( "inspect : %s\t\t\t\t\t@@Debug\n" , value );
	}
}
