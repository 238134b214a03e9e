/*
 * end removes the label's start time and prints the difference in milliseconds with three
 * decimals, so 1,500,000 ns prints as 1.500 ms. An end without a start prints nothing, and a
 * repeated start keeps only the later time.
 */
package jp.lanlanex.util;

import java.util.HashMap;

/**
 * Prints how long the code between start and end of one label took.
 */
public class TimeProfiler {
	static final HashMap<String,Long> starts = new HashMap<String,Long>();

	public static synchronized void start( String aLabel ){
		starts.put( aLabel, System.nanoTime() );
	}

	public static synchronized void end( String aLabel ){
		Long start = starts.remove( aLabel );
		if( start != null ){
			System.out.printf( "%s : %.3f ms\n", aLabel, (System.nanoTime() - start) / 1e6 );
		}
	}
}
