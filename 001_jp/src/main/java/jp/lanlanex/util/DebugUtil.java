/*
 * Gives a window a fixed width and height and leaves its location as it is.
 */
package jp.lanlanex.util;

import java.awt.Window;

/**
 * Debug helpers that Debug lacks.
 */
public class DebugUtil {
	/** Sizes the window (a fixed size keeps screenshots of dialogs alike). */
	public static void applySize( Window w , int width , int height ) {
		w.setSize( width , height );
	}
}
