/*
 * A mutable point in 3D space with public coordinates.
 */
package jp.lanlanex.graphics.geom;

public class Point3d {
	public double x, y, z;

	public Point3d( double x , double y , double z ) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
