/*
 * Schedules tasks on the event dispatch thread after a delay. Repeated requests under one key fold
 * into a single run of the latest task. All callers share the pending map, which is guarded by its
 * own lock.
 */
package jp.lanlanex.thread;

import java.util.HashMap;

/**
 * Deferred tasks on the event dispatch thread.
 */
public class ThreadHelper {
	static final HashMap<Object, Runnable> pending = new HashMap<Object, Runnable>();

	public static void runLater( long delay , Runnable run ) {
		UtThread.invokeLater( delay , run );
	}

	/**
	 * Runs the task delay milliseconds from now; a task given for the same key before then takes
	 * its place, so a burst of calls runs once.
	 */
	public static void runLaterFor( long delay , final Object key , Runnable run ) {
		synchronized( pending ) {
			// Only the first call of a burst schedules a timer; later calls just replace the task.
			// The task therefore runs delay after the first call, not the last.
			if( pending.put( key , run ) != null ) return;
		}
		UtThread.invokeLater( delay , new Runnable() {
			public void run() {
				Runnable r;
				synchronized( pending ) {
					// Removing the key under the lock lets the next call for that key schedule a
					// new timer.
					r = pending.remove( key );
				}
				r.run();
			}
		} );
	}
}
