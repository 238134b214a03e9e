/*
 * Maps threads to values in a synchronized map, so several threads may call get and put at once.
 * get returns null for a thread that has nothing stored.
 */
package jp.lanlanex.framework.concurrent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * One value per thread, kept until replaced; with weak set, a thread's value goes with the thread.
 */
public class ThreadStore {
	final Map<Thread,Object> values;

	public ThreadStore( boolean aWeak ){
		this.values = Collections.synchronizedMap( aWeak ? new WeakHashMap<Thread,Object>() : new HashMap<Thread,Object>() );
	}

	public Object get( Thread aThread ){
		return values.get( aThread );
	}

	public void put( Thread aThread, Object aValue ){
		values.put( aThread, aValue );
	}
}
