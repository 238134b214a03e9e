/*
 * A global AWT event listener that sees every event and runs its task on a key press whose key
 * code and modifiers match. Key releases and typed events are ignored.
 */
package jp.lanlanex.util;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;

/**
 * Runs its task when its key is pressed with the modifiers asked for: ctrl (the platform's
 * shortcut key), action (Shift) and option (Alt).
 */
class AwtActionListener implements AWTEventListener {
	private final boolean ctrl;
	private final boolean action;
	private final boolean option;
	private final int keyCode;
	private final Runnable run;

	AwtActionListener( boolean ctrl , boolean action , boolean option , int keyCode , Runnable run ) {
		this.ctrl = ctrl;
		this.action = action;
		this.option = option;
		this.keyCode = keyCode;
		this.run = run;
	}

	public void eventDispatched( AWTEvent event ) {
		if( event.getID() != KeyEvent.KEY_PRESSED ) return;
		KeyEvent e = (KeyEvent)event;
		if( e.getKeyCode() != keyCode ) return;
		int m = e.getModifiers();
		// Each modifier must match exactly: with ctrl false, a press with the shortcut key held is
		// ignored, and Shift added to a shortcut stops it firing a listener set without action.
		if( ctrl != ( ( m & UtGui.ctrlModifierMask ) != 0 ) ) return;
		if( action != e.isShiftDown() ) return;
		if( option != e.isAltDown() ) return;
		run.run();
	}
}
