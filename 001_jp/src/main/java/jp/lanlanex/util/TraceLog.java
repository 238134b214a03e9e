/*
 * One map of millisecond start times is shared by name. Both stop and end remove the entry, so
 * each start is reported at most once.
 */
package jp.lanlanex.util;

import java.util.HashMap;

/**
 * Times named steps: start marks the beginning, stop reports a step that took longer than its
 * limit, end reports the time taken while debugging.
 */
public class TraceLog {
	static HashMap startTimes = new HashMap();

	public static synchronized void start( String name ) {
		startTimes.put( name , Long.valueOf( System.currentTimeMillis() ) );
	}

	public static void stop( String name , long limitMillis ) {
		long t = elapsed( name );
		// Printed only when strictly over the limit, so 100 ms against a limit of 100 prints
		// nothing.
		if( t > limitMillis ) System.err.printf( "%s : %d ms\t\t\t\t\t@@TraceLog\n" , name , t );
	}

	public static void end( String name ) {
		long t = elapsed( name );
		if( Debug.isEnabled() ) System.err.printf( "%s : %d ms\t\t\t\t\t@@TraceLog\n" , name , t );
	}

	private static synchronized long elapsed( String name ) {
		Long t0 = (Long)startTimes.remove( name );
		// A name never started, or already reported, counts as 0 ms.
		return t0 == null ? 0 : System.currentTimeMillis() - t0.longValue();
	}
}
