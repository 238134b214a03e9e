/*
 * 2D vector arithmetic on EditPoint coordinates. Every operation returns a new Vector2d, and
 * intersect solves two lines given in point-and-direction form.
 */
package jp.lanlanex.graphics.geom;

import java.awt.geom.Point2D;

import jp.telvifen.type_editor.EditPoint;

/**
 * A 2D vector; as a point it is the offset itself.
 */
public class Vector2d extends EditPoint {

	public Vector2d( double x , double y ) {
		super( x , y );
	}

	/** The vector from one point to another. */
	public Vector2d( Point2D from , Point2D to ) {
		super( to.getX() - from.getX() , to.getY() - from.getY() );
	}

	public Vector2d normalize() {
		// A zero vector has length 0, so its components come out as NaN.
		double len = Math.sqrt( x * x + y * y );
		return new Vector2d( x / len , y / len );
	}

	/** This vector turned a quarter to the left. */
	public Vector2d perpendicular() {
		return new Vector2d( -y , x );
	}

	public Vector2d scale( double s ) {
		return new Vector2d( x * s , y * s );
	}

	public Vector2d add( Point2D p ) {
		return new Vector2d( x + p.getX() , y + p.getY() );
	}

	/**
	 * Where the line through p1 along d1 meets the line through p2 along d2, as {x, y}; null when
	 * the lines are parallel.
	 */
	public static double[] intersect( Point2D p1 , Vector2d d1 , Point2D p2 , Vector2d d2 ) {
		// The cross product of the two directions; zero means they are parallel.
		double det = d1.x * d2.y - d1.y * d2.x;
		if( det == 0 ) return null;
		// Example: p1 (0,0) along (1,0) and p2 (2,-1) along (0,1) give det 1 and t 2, so the lines
		// meet at (2,0).
		double t = ( ( p2.getX() - p1.getX() ) * d2.y - ( p2.getY() - p1.getY() ) * d2.x ) / det;
		return new double[] { p1.getX() + d1.x * t , p1.getY() + d1.y * t };
	}
}
