/*
 * Updated with each mouse event, it keeps the last position, modifier mask and time. From these it
 * derives the movement since the previous event, the button held and whether Shift is down.
 * Callers read these through its getters and its two public state objects.
 */
package jp.lanlanex.framework.event;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Follows a drag from its events: the move since the last event, the button held and whether the
 * modifier (Shift) is down. A change of buttons or keys, or a pause, starts a new drag.
 */
public class MouseTracker {
	/**
	 * In milliseconds; a gap this long or longer between two events starts a new drag.
	 */
	static final long pause = 300;

	public final ModifierState modifierState = new ModifierState();
	public final ButtonState buttonState = new ButtonState();
	/**
	 * lastModifiers starts at -1 so the first event counts as the start of a drag, with zero
	 * movement.
	 */
	int lastX, lastY, lastModifiers = -1, dx, dy;
	long lastWhen;

	public static class ModifierState {
		boolean active;

		public boolean isActive() {
			return active;
		}
	}

	public static class ButtonState {
		int button;

		public int getButton() {
			return button;
		}
	}

	public void update( MouseEvent e ) {
		// getModifiersEx includes the buttons held, so pressing or releasing a button also starts
		// a new drag. Two events 100 ms apart with the same modifiers, moving from (10,10) to
		// (14,7), give dx 4 and dy -3.
		boolean same = e.getModifiersEx() == lastModifiers && e.getWhen() - lastWhen < pause;
		dx = same ? e.getX() - lastX : 0;
		dy = same ? e.getY() - lastY : 0;
		lastX = e.getX();
		lastY = e.getY();
		lastModifiers = e.getModifiersEx();
		lastWhen = e.getWhen();
		modifierState.active = ( e.getModifiersEx() & InputEvent.SHIFT_DOWN_MASK ) != 0;
		// Left wins over middle, and middle over right; with no button held the value is NOBUTTON.
		buttonState.button = SwingUtilities.isLeftMouseButton( e ) ? MouseEvent.BUTTON1
				: SwingUtilities.isMiddleMouseButton( e ) ? MouseEvent.BUTTON2 : SwingUtilities.isRightMouseButton( e ) ? MouseEvent.BUTTON3 : MouseEvent.NOBUTTON;
	}

	public double getDx() {
		return dx;
	}

	public double getDy() {
		return dy;
	}
}
