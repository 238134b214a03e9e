package jp.lanlanex.util;

import java.awt.Frame;
import java.awt.KeyboardFocusManager;

public class SwingUtil {

	/** The frame of the active window, or the main frame when no window of this program is active. */
	public static Frame getActiveFrame() {
		Frame f = UtGui.getFrameOf( KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow() );
		return f != null ? f : UtGui.getMainFrame();
	}
}
