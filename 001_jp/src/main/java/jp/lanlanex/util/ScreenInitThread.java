/*
 * A daemon thread, so a read still in progress never keeps the JVM from exiting.
 */
package jp.lanlanex.util;

/**
 * Reads the screen bounds once in the background, so that the first window placed finds them.
 */
class ScreenInitThread extends Thread {
	ScreenInitThread() {
		setDaemon( true );
	}

	public void run() {
		UtGui.getScreenBounds();
	}
}
