/*
 * Runs a task once after a delay using a Swing Timer, whose action fires on the event dispatch
 * thread.
 */
package jp.lanlanex.thread;

import javax.swing.Timer;

public class UtThread {

	/**
	 * Runs the task on the event dispatch thread, delay milliseconds from now.
	 */
	public static void invokeLater( long delay , final Runnable run ) {
		Timer timer = new Timer( (int)delay , e -> run.run() );
		// Without this the timer would fire again every delay milliseconds.
		timer.setRepeats( false );
		timer.start();
	}
}
