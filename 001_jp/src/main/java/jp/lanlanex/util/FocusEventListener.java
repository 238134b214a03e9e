/*
 * A focus gain sets both focusOwner and currentFocus to the component; a loss records it as
 * lastFocused. Non-focus events are ignored.
 */
package jp.lanlanex.util;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusEvent;

/**
 * Keeps UtGui's focus fields as focus moves in any of the program's windows.
 */
class FocusEventListener implements AWTEventListener {

	public void eventDispatched( AWTEvent event ) {
		if( !( event instanceof FocusEvent ) ) return;
		Component c = ( (FocusEvent)event ).getComponent();
		if( event.getID() == FocusEvent.FOCUS_GAINED ) {
			UtGui.focusOwner = c;
			// currentFocus is never cleared here, so it still names the last gainer after the
			// focus leaves the program.
			UtGui.currentFocus = c;
		} else if( event.getID() == FocusEvent.FOCUS_LOST ) {
			UtGui.lastFocused = c;
			// Cleared only if it still names the loser, so an owner already recorded for another
			// component is kept.
			if( UtGui.focusOwner == c ) UtGui.focusOwner = null;
		}
	}
}
