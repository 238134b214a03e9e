/*
 * Lists every window UtGui.getWindows returns, hidden ones included, with class name, visibility
 * and bounds, tagged @@UtGui.
 */
package jp.lanlanex.util;

import java.awt.Window;

/**
 * Ctrl+Alt+Shift+D: prints the program's windows.
 */
class ShowWindowsAction implements Runnable {
	public void run() {
		Window[] ws = UtGui.getWindows();
		for( int i = 0 ; i < ws.length ; i++ ) {
			System.out.printf( "%s visible=%s %s\t\t\t\t\t@@UtGui\n" , ws[i].getClass().getName() , ws[i].isVisible() , ws[i].getBounds() );
		}
	}
}
