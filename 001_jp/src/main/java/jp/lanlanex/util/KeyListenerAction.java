/*
 * Prints the focused component's class name with its key listeners as a list, tagged @@UtGui, and
 * prints nothing when no component has the focus.
 */
package jp.lanlanex.util;

import java.awt.Component;
import java.util.Arrays;

/**
 * Ctrl+Alt+Shift+C: prints the key listeners of the focused component.
 */
class KeyListenerAction implements Runnable {
	public void run() {
		Component c = UtGui.getFocusedComponent();
		if( c == null ) return;
		System.out.printf( "%s : %s\t\t\t\t\t@@UtGui\n" , c.getClass().getName() , Arrays.asList( c.getKeyListeners() ) );
	}
}
