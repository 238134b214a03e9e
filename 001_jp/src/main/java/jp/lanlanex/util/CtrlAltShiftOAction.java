/*
 * Walks from UtGui.getFocusedComponent up through getParent until null, one line per component, so
 * nothing prints when no component is focused.
 */
package jp.lanlanex.util;

import java.awt.Component;

/**
 * Ctrl+Alt+Shift+O: prints the focused component and its parents.
 */
class CtrlAltShiftOAction implements Runnable {
	public void run() {
		for( Component c = UtGui.getFocusedComponent() ; c != null ; c = c.getParent() ) {
			System.out.printf( "%s\t\t\t\t\t@@UtGui\n" , c );
		}
	}
}
