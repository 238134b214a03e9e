package jp.lanlanex.util;

import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTextField;

public class SwingUtil {

	/** The frame of the active window, or the main frame when no window of this program is active. */
	public static Frame getActiveFrame() {
		Frame f = UtGui.getFrameOf( KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow() );
		return f != null ? f : UtGui.getMainFrame();
	}

	/** The active window, or the main frame when no window of this program is active. */
	public static Window getActiveWindow() {
		Window w = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		return w != null ? w : UtGui.getMainFrame();
	}

	/** The focused window a message box is shown over, or the main frame. */
	public static Window getDialogOwner() {
		Window w = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
		return w != null && w.isShowing() ? w : UtGui.getMainFrame();
	}

	/** A text field of the program's usual look. */
	public static JTextField createTextField() {
		JTextField field = new JTextField();
		TextFieldUtil.setup( field );
		return field;
	}

	/** A button drawn without its own background and frame. */
	public static void makeFlatButton( AbstractButton b ) {
		b.setContentAreaFilled( false );
		b.setFocusPainted( false );
	}

	/**
	 * A frame whose bounds last under the section; disposeOnClose makes closing it dispose it,
	 * else closing only hides it.
	 */
	public static JFrame createFrame( String section , String title , int width , int height , boolean disposeOnClose ) {
		JFrame frame = new JFrame( title );
		frame.setDefaultCloseOperation( disposeOnClose ? JFrame.DISPOSE_ON_CLOSE : JFrame.HIDE_ON_CLOSE );
		DialogBounds.restore( section , "frame" , frame , width , height );
		return frame;
	}
}
