/*
 * Global listener that runs the Runnable on every KEY_PRESSED of one key code, whatever the
 * modifiers or the component.
 */
package jp.lanlanex.util;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;

class KeyActionListener implements AWTEventListener {
	private final int keyCode;
	private final Runnable run;

	KeyActionListener( int keyCode , Runnable run ) {
		this.keyCode = keyCode;
		this.run = run;
	}

	public void eventDispatched( AWTEvent event ) {
		// The ID test comes first, so the cast is reached only for key-press events.
		if( event.getID() == KeyEvent.KEY_PRESSED && ( (KeyEvent)event ).getKeyCode() == keyCode ) run.run();
	}
}
