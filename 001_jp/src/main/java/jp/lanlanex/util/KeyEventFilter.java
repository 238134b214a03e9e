/*
 * Each key event that passes the component test goes to the KeyListener method matching its ID;
 * non-key events are ignored.
 */
package jp.lanlanex.util;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Hands the key events of a component and its children (of every window when it has none) to a
 * key listener.
 */
class KeyEventFilter implements AWTEventListener {
	private final Component component;
	private final KeyListener listener;

	KeyEventFilter( Component component , KeyListener listener ) {
		this.component = component;
		this.listener = listener;
	}

	public void eventDispatched( AWTEvent event ) {
		if( !( event instanceof KeyEvent ) ) return;
		KeyEvent e = (KeyEvent)event;
		// UtGui.isAncestorOrSame lets through events from the component itself as well as from its
		// descendants.
		if( component != null && !UtGui.isAncestorOrSame( component , e.getComponent() ) ) return;
		// Key events with any other ID fall through the switch without a call.
		switch( e.getID() ) {
		case KeyEvent.KEY_PRESSED: listener.keyPressed( e ); break;
		case KeyEvent.KEY_RELEASED: listener.keyReleased( e ); break;
		case KeyEvent.KEY_TYPED: listener.keyTyped( e ); break;
		}
	}
}
