/*
 * Every visible window is validated before UtGui.repaintWindows runs, so the repaint draws the
 * layout that validation just redid.
 */
package jp.lanlanex.util;

import java.awt.Window;

/**
 * Ctrl+Alt+Shift+L: lays out and repaints the visible windows again.
 */
class CtrlAltShiftLAction implements Runnable {
	public void run() {
		Window[] ws = UtGui.getVisibleWindows();
		for( int i = 0 ; i < ws.length ; i++ ) ws[i].validate();
		UtGui.repaintWindows();
	}
}
