/*
 * Prints UtGui's pressedKeyCodes, focusOwner and lastFocused fields on one standard-output line,
 * tagged @@UtGui.
 */
package jp.lanlanex.util;

/**
 * Ctrl+Alt+Shift+A, while debugging: prints UtGui's key and focus state.
 */
class DebugAction implements Runnable {
	public void run() {
		System.out.printf( "keys=%s focus=%s last=%s\t\t\t\t\t@@UtGui\n" , UtGui.pressedKeyCodes , UtGui.focusOwner , UtGui.lastFocused );
	}
}
