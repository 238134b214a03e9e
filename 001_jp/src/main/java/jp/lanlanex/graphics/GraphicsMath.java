/*
 * Small geometry helpers: the distance between points, a point's projection onto a segment, and
 * the union of grid bounds.
 */
package jp.lanlanex.graphics;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.lanlanex.grid.IGrid;
import jp.telvifen.type_editor.GridBounds;

public class GraphicsMath {

	public static double distanceSq( Point2D a , Point2D b ) {
		return a.distanceSq( b );
	}

	/**
	 * The point of the segment a-b nearest p: { distance , t (0 at a, 1 at b) , x , y }.
	 */
	public static double[] nearestOnSegment( Point2D a , Point2D b , Point2D p ) {
		double dx = b.getX() - a.getX();
		double dy = b.getY() - a.getY();
		double len = dx * dx + dy * dy;
		// A zero-length segment projects every point onto a, which avoids dividing by zero.
		double t = len == 0 ? 0 : ( ( p.getX() - a.getX() ) * dx + ( p.getY() - a.getY() ) * dy ) / len;
		// Clamping keeps the result on the segment; e.g. a (0, 0), b (10, 0) and p (15, 3) give t
		// 1, point (10, 0) and distance 3.
		t = Math.max( 0 , Math.min( 1 , t ) );
		double x = a.getX() + dx * t;
		double y = a.getY() + dy * t;
		return new double[] { p.distance( x , y ) , t , x , y };
	}

	/** The bounds that hold every grid of the array. */
	public static GridBounds getBounds( IGrid[][] grids ) {
		Rectangle2D r = null;
		for( IGrid[] row : grids ) {
			for( IGrid g : row ) {
				if( r == null ) r = g.getBounds().getBounds2D();
				else r.add( g.getBounds() );
			}
		}
		return new GridBounds( r );
	}
}
