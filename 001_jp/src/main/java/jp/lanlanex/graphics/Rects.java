/*
 * Shrinks a rectangle on each side; e.g. (0, 0, 10, 10) inset by 2 is (2, 2, 6, 6).
 */
package jp.lanlanex.graphics;

import java.awt.Rectangle;

public class Rects {

	/**
	 * A new rectangle, d pixels inside r on every side.
	 */
	public static Rectangle inset( Rectangle r , int d ) {
		return new Rectangle( r.x + d , r.y + d , r.width - 2 * d , r.height - 2 * d );
	}
}
