/*
 * Holds a mesh's points and links as plain arrays.
 */
package jp.lanlanex.mesh.data;

import java.awt.geom.Point2D;

/**
 * Mesh points and the links between them, as pairs of point indexes.
 */
public class MeshData {
	final Point2D[] points;
	/**
	 * Indexes into points, two per link: entries 2k and 2k+1 are the ends of link k. The getters
	 * hand out these arrays themselves, not copies.
	 */
	final int[] links;

	public MeshData( Point2D[] aPoints, int[] aLinks ){
		this.points = aPoints;
		this.links = aLinks;
	}

	public Point2D[] getPoints(){
		return points;
	}

	public int[] getLinks(){
		return links;
	}
}
