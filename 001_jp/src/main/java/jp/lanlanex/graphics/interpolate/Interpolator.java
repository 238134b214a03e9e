/*
 * Linear blending helpers for numbers, affine matrices, points and colours, all built on between.
 */
package jp.lanlanex.graphics.interpolate;

import java.awt.Color;
import java.awt.geom.Point2D;

import jp.telvifen.type_editor.EditPoint;
import jp.telvifen.type_editor.LDAffineTransform;

public class Interpolator {

	/**
	 * Gives a at t 0 and b at t 1. 10 to 20 at 0.25 gives 12.5, and a t outside 0..1 extrapolates.
	 */
	static double between( double a , double b , double t ) {
		return a + ( b - a ) * t;
	}

	/** The matrix whose entries lie between those of a and b; the points are not used. */
	public static LDAffineTransform interpolate( LDAffineTransform a , EditPoint src , LDAffineTransform b , EditPoint dist , double t ) {
		double[] ma = new double[6], mb = new double[6];
		a.getMatrix( ma );
		b.getMatrix( mb );
		for( int i = 0 ; i < 6 ; i++ ) {
			ma[i] = between( ma[i] , mb[i] , t );
		}
		return new LDAffineTransform( ma );
	}

	public static Point2D interpolatePoint( Point2D a , Point2D b , double t , Point2D dist ) {
		// A given dist is filled in and returned; when dist is null, a new EditPoint is made
		// instead.
		if( dist == null ) dist = new EditPoint();
		dist.setLocation( between( a.getX() , b.getX() , t ) , between( a.getY() , b.getY() , t ) );
		return dist;
	}

	public static Color interpolateColor( Color a , Color b , double t ) {
		// Each channel is rounded. A t beyond 0..1 can push a channel outside 0..255, which
		// Color's constructor rejects with IllegalArgumentException.
		return new Color( (int) Math.round( between( a.getRed() , b.getRed() , t ) ) , (int) Math.round( between( a.getGreen() , b.getGreen() , t ) ) ,
				(int) Math.round( between( a.getBlue() , b.getBlue() , t ) ) , (int) Math.round( between( a.getAlpha() , b.getAlpha() , t ) ) );
	}
}
