/*
 * Holds the screen point where the current drag started; it is null until set.
 */
package jp.lanlanex.framework.event;

import java.awt.Point;

/**
 * Where a drag began, on the screen, while it goes on.
 */
public class DragState {
	public Point start;
}
