/*
 * 3D vector arithmetic on Point3d's public coordinates, used for offsets between points and for
 * unit lengths.
 */
package jp.lanlanex.graphics.geom;

/**
 * A 3D vector. add and scale change this vector; subtract, normalize and scaled give new ones.
 */
public class Vector3d extends Point3d {

	public Vector3d( double x , double y , double z ) {
		super( x , y , z );
	}

	/** The vector from one point to another. */
	public Vector3d( Point3d from , Point3d to ) {
		// Subtracts from's coordinates from to's, so (1,2,3) to (4,6,3) gives (3,4,0).
		this( to.x - from.x , to.y - from.y , to.z - from.z );
	}

	public Vector3d add( Vector3d v ) {
		x += v.x;
		y += v.y;
		z += v.z;
		return this;
	}

	public Vector3d subtract( Vector3d v ) {
		return new Vector3d( x - v.x , y - v.y , z - v.z );
	}

	public Vector3d normalize() {
		// A zero vector scales by infinity, which makes its components NaN.
		return scaled( 1 / Math.sqrt( x * x + y * y + z * z ) );
	}

	public Vector3d scale( double s ) {
		x *= s;
		y *= s;
		z *= s;
		return this;
	}

	public Vector3d scaled( double s ) {
		return new Vector3d( x * s , y * s , z * s );
	}
}
