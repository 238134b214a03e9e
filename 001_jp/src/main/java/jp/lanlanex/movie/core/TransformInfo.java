/*
 * Holds a track's position, rotation in degrees, scale in percent and shear as plain mutable
 * numbers; only the two scales have setters.
 */
package jp.lanlanex.movie.core;

/**
 * A track's place as the preview edits it: position, rotation (degrees), scale (%) and shear.
 */
public class TransformInfo {
	/**
	 * The 100.0 defaults never survive construction, because the only constructor sets every
	 * field.
	 */
	double x, y, angle, scaleX = 100.0, scaleY = 100.0, shear;

	public TransformInfo( double aX, double aY, double anAngle, double aScaleX, double aScaleY, double aShear ){
		x = aX;
		y = aY;
		angle = anAngle;
		scaleX = aScaleX;
		scaleY = aScaleY;
		shear = aShear;
	}

	public double getX(){ return x; }
	public double getY(){ return y; }
	public double getAngle(){ return angle; }
	public double getScaleX(){ return scaleX; }
	public void setScaleX( double v ){ scaleX = v; }
	public double getScaleY(){ return scaleY; }
	public void setScaleY( double v ){ scaleY = v; }
	public double getShear(){ return shear; }
}
