/*
 * Grows an LDRect outward into a new one; e.g. (0, 0, 4, 4) grown by 1 is (-1, -1, 6, 6).
 */
package jp.lanlanex.graphics;

import jp.telvifen.type_editor.LDRect;

public class ShapeUtil {
	/**
	 * A new rectangle larger by the amount on each side.
	 */
	public static LDRect grow( LDRect aRect , double anAmount ) {
		LDRect r = new LDRect();
		r.setRect( aRect.x - anAmount , aRect.y - anAmount , aRect.width + anAmount * 2 , aRect.height + anAmount * 2 );
		return r;
	}
}
