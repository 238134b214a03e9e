/*
 * Each method builds one shape and draws or fills it with the graphics' current stroke, transform
 * and hints. Only the colour is swapped in and then restored, so other state the caller has set
 * stays in effect.
 */
package jp.lanlanex.graphics;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Draws lines, markers and ovals in one colour, leaving the graphics' colour as it was.
 */
public class DrawUtil {
	public static void drawLine( Graphics2D g, Point2D a, Point2D b, Color aColor ){
		Color old = g.getColor();
		g.setColor( aColor );
		g.draw( new Line2D.Double(a, b) );
		g.setColor( old );
	}

	/**
	 * A filled square of the given side centred on the point.
	 */
	public static void drawMarker( Graphics2D g, Point2D p, double aSize, Color aColor ){
		Color old = g.getColor();
		g.setColor( aColor );
		// E.g. point (10, 10) and size 4 fill the square from (8, 8) to (12, 12).
		g.fill( new Rectangle2D.Double(p.getX() - aSize / 2, p.getY() - aSize / 2, aSize, aSize) );
		g.setColor( old );
	}

	/**
	 * x and y are the top-left corner of the oval's bounds, not its centre.
	 */
	public static void drawOval( Graphics2D g, double x, double y, double w, double h, Color aColor ){
		Color old = g.getColor();
		g.setColor( aColor );
		g.draw( new Ellipse2D.Double(x, y, w, h) );
		g.setColor( old );
	}

	public static void fillOval( Graphics2D g, double x, double y, double w, double h, Color aColor ){
		Color old = g.getColor();
		g.setColor( aColor );
		g.fill( new Ellipse2D.Double(x, y, w, h) );
		g.setColor( old );
	}
}
