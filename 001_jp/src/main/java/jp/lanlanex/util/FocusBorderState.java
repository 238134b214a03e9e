/*
 * Mutable record passed to UtGui.updateFocusBorder on each tick: window, timer, focused component
 * and a saved border.
 */
package jp.lanlanex.util;

import java.awt.Component;
import java.awt.Window;

import javax.swing.Timer;
import javax.swing.border.Border;

class FocusBorderState {
	Window window;
	Timer timer;
	Component focused;
	Border savedBorder;
}
