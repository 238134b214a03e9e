package jp.lanlanex.util;

import java.awt.KeyboardFocusManager;
import java.awt.Window;

/**
 * The windows a message box is shown over. The rest of the window helpers are in UtGui.
 */
public class SwingUtil {

	public static Window getActiveWindow() {
		Window w = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		return w != null ? w : UtGui.getMainFrame();
	}

	public static Window getDialogOwner() {
		Window w = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
		return w != null && w.isShowing() ? w : UtGui.getMainFrame();
	}
}
