/*
 * Keeps keyboard focus still in one window: every traversal query answers with the given component
 * or with the current focus owner.
 */
package jp.lanlanex.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Window;

/**
 * Turns focus traversal off in a window: the focus stays where it is.
 */
class WindowFocusTraversalPolicy extends FocusTraversalPolicy {
	private final Window window;

	WindowFocusTraversalPolicy( Window window ) {
		this.window = window;
	}

	public Component getComponentAfter( Container root , Component c ) {
		// Returning the component itself means Tab and Shift+Tab leave the focus where it is.
		return c;
	}

	public Component getComponentBefore( Container root , Component c ) {
		return c;
	}

	public Component getFirstComponent( Container root ) {
		return window.getFocusOwner();
	}

	public Component getLastComponent( Container root ) {
		return window.getFocusOwner();
	}

	public Component getDefaultComponent( Container root ) {
		return window.getFocusOwner();
	}
}
