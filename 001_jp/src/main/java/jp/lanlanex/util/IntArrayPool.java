/*
 * Only an array of exactly the requested length is reused; otherwise a new one is made. At most 16
 * arrays are kept, and any released beyond that are dropped. Both methods lock on the class, so
 * threads can share the pool.
 */
package jp.lanlanex.util;

import java.util.ArrayList;

/**
 * Int arrays handed out for a moment and given back, so a busy loop does not allocate each time.
 * An array handed out may hold old values and may be longer than asked.
 */
public class IntArrayPool {
	static final ArrayList<int[]> free = new ArrayList<int[]>();

	public static synchronized int[] obtain( int aLength ){
		for( int i = 0 ; i < free.size() ; i++ ){
			if( free.get(i).length == aLength ) return free.remove( i );
		}
		return new int[aLength];
	}

	public static synchronized void release( int[] anArray ){
		if( free.size() < 16 ) free.add( anArray );
	}
}
