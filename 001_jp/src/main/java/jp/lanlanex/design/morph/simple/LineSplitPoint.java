/*
 * A spot on a line between two points of a morph, kept with the morph and the two point indexes,
 * so its place along the line can be measured and moved to the matching line of another morph.
 */
package jp.lanlanex.design.morph.simple;

/**
 * Where a line of a morph is split: the spot (x, y) on the line between two points of the morph.
 */
public class LineSplitPoint {
	final BasicMorph morph;
	public final float x, y;
	final int startIndex, endIndex;

	public LineSplitPoint( BasicMorph aMorph, float anX, float aY, int aStart, int anEnd ){
		this.morph = aMorph;
		this.x = anX;
		this.y = aY;
		this.startIndex = aStart;
		this.endIndex = anEnd;
	}

	/**
	 * The place of the spot along the line, 0 at its start and 1 at its end.
	 */
	double getRatio(){
		BasicMorph.MoPoint a = morph.points.get( startIndex );
		BasicMorph.MoPoint b = morph.points.get( endIndex );
		// This is the squared length, which is the divisor the projection needs.
		double len = a.distanceSq( b );
		// A line whose ends meet has no direction, so the spot counts as its start.
		if( len == 0 ) return 0;
		// Projects the spot onto the line and does not clamp the result. With a=(0,0), b=(10,0)
		// and spot (4,3), the ratio is 40/100 = 0.4; a spot past either end gives a value below 0
		// or above 1.
		return ( (x - a.x) * (b.x - a.x) + (y - a.y) * (b.y - a.y) ) / len;
	}
}
