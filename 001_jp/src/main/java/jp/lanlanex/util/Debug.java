package jp.lanlanex.util;

/**
 * The program's debug flag, set at start from the program's settings.
 */
public class Debug {
	static boolean enabled = false;

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled( boolean b ) {
		enabled = b;
	}

	/**
	 * Prints the caller's place, depth frames up the stack.
	 */
	public static void report( int depth ) {
		StackTraceElement[] st = new Throwable().getStackTrace();
		System.err.printf( "report : %s\t\t\t\t\t@@Debug\n" , st[Math.min( depth , st.length - 1 )] );
	}
}
