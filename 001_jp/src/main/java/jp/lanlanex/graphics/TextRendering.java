/*
 * Turns on antialiasing for text and shapes, the same two hints GraphicsUtil.prepare sets.
 */
package jp.lanlanex.graphics;

import java.awt.Graphics2D;
import java.awt.RenderingHints;

public class TextRendering {

	public static void enableAntialiasing( Graphics2D g ) {
		g.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING , RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
		g.setRenderingHint( RenderingHints.KEY_ANTIALIASING , RenderingHints.VALUE_ANTIALIAS_ON );
	}
}
