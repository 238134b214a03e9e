/*
 * Run after a window has been shown on top, it drops the always-on-top flag but keeps the window
 * in front.
 */
package jp.lanlanex.util;

import java.awt.Window;

/**
 * Ends the always-on-top state that brought a window to the front when it was shown.
 */
class WindowShowRunnable implements Runnable {
	private final Window window;

	WindowShowRunnable( Window window ) {
		this.window = window;
	}

	public void run() {
		window.setAlwaysOnTop( false );
		window.toFront();
	}
}
