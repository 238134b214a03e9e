/*
 * Graphics helpers: copying a gradient paint and turning on antialiasing for shapes and text.
 */
package jp.lanlanex.graphics;

import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public class GraphicsUtil {

	public static GradientPaint copy( GradientPaint p ) {
		// Builds a new paint from the same two points, colours and cyclic flag.
		return new GradientPaint( p.getPoint1() , p.getColor1() , p.getPoint2() , p.getColor2() , p.isCyclic() );
	}

	/**
	 * Smooth lines and text.
	 */
	public static void prepare( Graphics2D g ) {
		g.setRenderingHint( RenderingHints.KEY_ANTIALIASING , RenderingHints.VALUE_ANTIALIAS_ON );
		g.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING , RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
	}
}
