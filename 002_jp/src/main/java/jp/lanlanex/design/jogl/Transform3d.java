/*
 * Keeps a 3D affine transform as the top three rows of a 4×4 matrix. Each step builds its own
 * matrix and multiplies it onto the current one. transform then maps points through the result.
 */
package jp.lanlanex.design.jogl;

import jp.lanlanex.graphics.geom.Vector3d;

/**
 * A 3D affine transform. Each step is applied after the ones before it in the order written, as
 * in OpenGL: translate(t), rotateZ(a), translate(-t) turns points about t. Angles are in degrees.
 */
class Transform3d {
	/**
	 * Rows of the form [x y z t]; the bottom row 0 0 0 1 is implied.
	 */
	final double[][] m = { { 1 , 0 , 0 , 0 } , { 0 , 1 , 0 , 0 } , { 0 , 0 , 1 , 0 } };

	void multiply( double[][] b ) {
		for( int i = 0 ; i < 3 ; i++ ) {
			// Each row is copied first because its entries are overwritten while later columns
			// still need the old values.
			double[] r = m[i].clone();
			for( int j = 0 ; j < 4 ; j++ ) {
				// m becomes m·b. Only column 3 adds the old translation r[3], because b's implied
				// bottom row is 0 0 0 1.
				m[i][j] = r[0] * b[0][j] + r[1] * b[1][j] + r[2] * b[2][j] + ( j == 3 ? r[3] : 0 );
			}
		}
	}

	void translate( Vector3d t ) {
		multiply( new double[][] { { 1 , 0 , 0 , t.x } , { 0 , 1 , 0 , t.y } , { 0 , 0 , 1 , t.z } } );
	}

	void rotateY( double degrees ) {
		rotate( degrees , new Vector3d( 0 , 1 , 0 ) );
	}

	void rotateZ( double degrees ) {
		rotate( degrees , new Vector3d( 0 , 0 , 1 ) );
	}

	/** Turns about the axis through the origin. */
	void rotate( double degrees , Vector3d axis ) {
		// The axis is normalized, so its length does not matter. The matrix is the axis-angle one:
		// rotateZ(90) has c 0 and s 1 and sends (1,0,0) to (0,1,0).
		Vector3d a = axis.normalize();
		double r = Math.toRadians( degrees ), c = Math.cos( r ), s = Math.sin( r ), t = 1 - c;
		multiply( new double[][] { { t * a.x * a.x + c , t * a.x * a.y - s * a.z , t * a.x * a.z + s * a.y , 0 } ,
				{ t * a.x * a.y + s * a.z , t * a.y * a.y + c , t * a.y * a.z - s * a.x , 0 } ,
				{ t * a.x * a.z - s * a.y , t * a.y * a.z + s * a.x , t * a.z * a.z + c , 0 } } );
	}

	/** Transforms src as a point into dst, which may be src itself. */
	void transform( Vector3d src , Vector3d dst ) {
		// The coordinates are read into locals first, so writing dst.x cannot change y or z when
		// dst is src.
		double x = src.x, y = src.y, z = src.z;
		dst.x = m[0][0] * x + m[0][1] * y + m[0][2] * z + m[0][3];
		dst.y = m[1][0] * x + m[1][1] * y + m[1][2] * z + m[1][3];
		dst.z = m[2][0] * x + m[2][1] * y + m[2][2] * z + m[2][3];
	}
}
