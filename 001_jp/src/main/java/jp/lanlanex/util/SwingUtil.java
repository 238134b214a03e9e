/*
 * Swing helpers that choose a window to work from, falling back to UtGui.getMainFrame when the
 * focus manager gives none, and that build or style frames, text fields and buttons. createFrame
 * ties a new frame's bounds to SettingsStore through DialogBounds.restore.
 */
package jp.lanlanex.util;

import java.awt.Component;
import java.awt.Insets;
import javax.swing.AbstractButton;
import javax.swing.JTextField;

import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.JFrame;

public class SwingUtil {

	/** The frame of the active window, or the main frame when no window of this program is active. */
	public static Frame getActiveFrame() {
		// Any null from UtGui.getFrameOf leads to the main frame.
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
		// A focused window that is not showing is passed over as well, so a message box is never
		// placed over a hidden window.
		return w != null && w.isShowing() ? w : UtGui.getMainFrame();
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
		// HIDE_ON_CLOSE keeps the frame and its contents for showing again; DISPOSE_ON_CLOSE
		// releases its native resources.
		frame.setDefaultCloseOperation( disposeOnClose ? JFrame.DISPOSE_ON_CLOSE : JFrame.HIDE_ON_CLOSE );
		// Every frame uses the fixed key "frame", so frames created with the same section share
		// one set of saved bounds.
		DialogBounds.restore( section , "frame" , frame , width , height );
		return frame;
	}

	/** A text field of the program's look: 6 columns, as the forms' number fields. */
	public static JTextField createTextField() {
		return new JTextField( 6 );
	}

	public static void setFocusable( Component c , boolean b ) {
		c.setFocusable( b );
	}

	/** A flat button of a tool bar; opaque fills its background. */
	public static void decorateButton( Component c , boolean opaque ) {
		// Components that are not buttons are left untouched.
		if( c instanceof AbstractButton ) {
			( (AbstractButton)c ).setFocusPainted( false );
			( (AbstractButton)c ).setMargin( new Insets( 1 , 4 , 1 , 4 ) );
			( (AbstractButton)c ).setContentAreaFilled( opaque );
		}
	}

	public static void decorate( AbstractButton b ) {
		// The same styling as decorateButton, without a filled background.
		decorateButton( b , false );
	}
}
