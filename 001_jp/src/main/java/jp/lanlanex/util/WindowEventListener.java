/*
 * Tracks which keys are currently down from the global AWT event stream, so UtGui can answer
 * key-state queries.
 */
package jp.lanlanex.util;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;

/**
 * Keeps the codes of the keys held down in any of the program's windows.
 */
class WindowEventListener implements AWTEventListener {

	public void eventDispatched( AWTEvent event ) {
		if( !( event instanceof KeyEvent ) ) return;
		Integer code = Integer.valueOf( ( (KeyEvent)event ).getKeyCode() );
		if( event.getID() == KeyEvent.KEY_PRESSED ) {
			// Auto-repeat sends repeated presses for a held key; the check keeps one copy per key.
			if( !UtGui.pressedKeyCodes.contains( code ) ) UtGui.pressedKeyCodes.add( code );
		} else if( event.getID() == KeyEvent.KEY_RELEASED ) {
			UtGui.pressedKeyCodes.remove( code );
		}
	}
}
