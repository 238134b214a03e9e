/*
 * A point-and-line mesh whose lines refer to their points by index, not by object, so meshes made
 * from one source can be matched point for point and line for line. addPoint, connect, removePoint
 * and update keep every point's index equal to its place in the list. setFixed and reset save
 * positions and restore them. transform moves the points in place. writeTo, read and write store
 * the points as interleaved x,y values and the lines as pairs of indexes.
 */
package jp.lanlanex.design.morph.simple;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.ArrayList;

import org.jdom.Element;

import jp.lanlanex.export.data.DataSink;
import jp.lanlanex.export.data.Exportable;
import jp.lanlanex.graphics.geom.PointItem;
import jp.lanlanex.graphics.transform.SimpleAffineTransform;
import jp.lanlanex.graphics.transform.TransformException;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;
import jp.telvifen.type_editor.EditPoint;

/**
 * A mesh of points joined by lines. The points of morphs made from one mesh keep the same
 * indexes, so a point or line of one morph has its counterpart in the others.
 */
public class BasicMorph implements Exportable, XmlSerializable {
	/**
	 * A point's place in this list is its index, and lines refer to points by that index.
	 */
	final ArrayList<MoPoint> points = new ArrayList<MoPoint>();
	final ArrayList<MoLine> lines = new ArrayList<MoLine>();
	/**
	 * Only stored and serialized in the code here.
	 */
	BasicMorph reference;
	/** The positions {@link #reset()} goes back to, kept by {@link #setFixed(boolean)}. */
	double[] fixedPositions;

	public static class MoPoint extends EditPoint implements PointItem {
		/**
		 * Given by addPoint and renumbered by update.
		 */
		int index;

		MoPoint( double anX, double aY ){
			super( anX, aY );
		}

		public void setPosition( double anX, double aY ){
			setLocation( anX, aY );
		}

		public int getIndex(){
			return index;
		}
	}

	public static class MoLine {
		public int startIndex, endIndex;
		/**
		 * Set by removeLine, so code that still holds a removed line can tell that it is gone.
		 */
		boolean removed;

		MoLine( int aStart, int anEnd ){
			this.startIndex = aStart;
			this.endIndex = anEnd;
		}

		public boolean isRemoved(){
			return removed;
		}

		public boolean hasPointIndex( int anIndex ){
			return startIndex == anIndex || endIndex == anIndex;
		}

		/**
		 * Ignores direction, so the line a to b also matches b to a.
		 */
		boolean joins( int a, int b ){
			return ( startIndex == a && endIndex == b ) || ( startIndex == b && endIndex == a );
		}
	}

	public MoPoint addPoint( double anX, double aY ){
		MoPoint p = new MoPoint( anX, aY );
		// The index is the size before adding, so the third point added gets index 2.
		p.index = points.size();
		points.add( p );
		return p;
	}

	/**
	 * Joins two points; points already joined keep their line.
	 * @return the line, or null when a point is missing or both are one
	 */
	public MoLine connect( MoPoint a, MoPoint b ){
		if( a == null || b == null || a == b ) return null;
		for( MoLine l : lines ){
			// Compared by index and in either direction, so connect(b, a) after connect(a, b)
			// returns the same line.
			if( l.joins(a.index, b.index) ) return l;
		}
		MoLine l = new MoLine( a.index, b.index );
		lines.add( l );
		return l;
	}

	/**
	 * Removes the point and its lines; the later points move down one index.
	 */
	public void removePoint( MoPoint aPoint ){
		// A point that is not in this morph leaves everything as it was.
		if( aPoint == null || !points.remove(aPoint) ) return;
		int idx = aPoint.index;
		// Iterates over a copy because removeLine shrinks the list during the loop.
		for( MoLine l : lines.toArray( new MoLine[0] ) ){
			if( l.hasPointIndex(idx) ) removeLine( l );
		}
		// Shifts the remaining line ends down. After removing point 1 of 0, 1 and 2, the line (0,
		// 2) becomes (0, 1).
		for( MoLine l : lines ){
			if( l.startIndex > idx ) l.startIndex--;
			if( l.endIndex > idx ) l.endIndex--;
		}
		// Renumbers the points so their indexes match the line ends that were just shifted.
		update();
	}

	public void removeLine( MoLine aLine ){
		if( aLine != null && lines.remove(aLine) ) aLine.removed = true;
	}

	public MoPoint[] getPoints(){
		// A new array each call; changing the array leaves the morph's list as it is, but the
		// points in it are the morph's own.
		return points.toArray( new MoPoint[0] );
	}

	public MoLine[] getLines(){
		return lines.toArray( new MoLine[0] );
	}

	public MoPoint findCorrespondingPoint( PointItem aPoint ){
		// Matches by index only, so the point may come from any morph made from the same mesh.
		if( aPoint == null || aPoint.getIndex() >= points.size() ) return null;
		return points.get( aPoint.getIndex() );
	}

	public MoLine findCorrespondingLine( MoLine aLine ){
		for( MoLine l : lines ){
			// A line is matched by its two end indexes in either direction; with no match the
			// result is null.
			if( l.joins(aLine.startIndex, aLine.endIndex) ) return l;
		}
		return null;
	}

	/**
	 * @return the nearest point, or null when there are none
	 */
	public MoPoint findNearestPoint( Point2D aPos ){
		MoPoint best = null;
		for( MoPoint p : points ){
			// Squared distances give the same order without a square root, and the strict
			// comparison keeps the earlier point on a tie.
			if( best == null || p.distanceSq(aPos) < best.distanceSq(aPos) ) best = p;
		}
		return best;
	}

	/**
	 * The counterpart in this morph of a split spot of another morph, at the same place along the
	 * counterpart line; the place along a line does not change with the scale of the morph.
	 * @return null when this morph lacks the line's points
	 */
	public EditPoint locateSplitPoint( LineSplitPoint aSplit, float aScaleX, float aScaleY ){
		if( aSplit.startIndex >= points.size() || aSplit.endIndex >= points.size() ) return null;
		MoPoint a = points.get( aSplit.startIndex );
		MoPoint b = points.get( aSplit.endIndex );
		// The ratio is measured on the split's own morph and applied to this one. A ratio of 0.25
		// from (0,0) to (8,4) gives (2,1).
		double t = aSplit.getRatio();
		return new EditPoint( a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t );
	}

	/**
	 * Numbers the points by their place again.
	 */
	public void update(){
		for( int i = 0 ; i < points.size() ; i++ ){
			points.get( i ).index = i;
		}
	}

	/**
	 * Fixing keeps the present positions as the ones {@link #reset()} goes back to.
	 */
	public void setFixed( boolean aFixed ){
		if( !aFixed ){
			fixedPositions = null;
			return;
		}
		// Stored as x,y pairs, so point i is at places 2i and 2i+1.
		fixedPositions = new double[ points.size() * 2 ];
		for( int i = 0 ; i < points.size() ; i++ ){
			fixedPositions[ i * 2 ] = points.get( i ).x;
			fixedPositions[ i * 2 + 1 ] = points.get( i ).y;
		}
	}

	/**
	 * Moves the points back to their fixed positions; points added since then stay.
	 */
	public void reset(){
		if( fixedPositions == null ) return;
		// Stops at whichever runs out first, the points or the kept pairs.
		for( int i = 0 ; i < points.size() && i * 2 < fixedPositions.length ; i++ ){
			points.get( i ).setPosition( fixedPositions[ i * 2 ], fixedPositions[ i * 2 + 1 ] );
		}
	}

	/**
	 * The morph this one was made from (the texture morph of a drawn morph).
	 */
	public void setReference( BasicMorph aReference ){
		this.reference = aReference;
	}

	/**
	 * Moves every point by the transform.
	 * @param aPass the callers' pass number; every pass moves all points
	 */
	public void transform( SimpleAffineTransform aTransform, int aPass ) throws TransformException {
		for( MoPoint p : points ){
			// Moves each point in place. If the transform fails part way, the points before the
			// failure have already moved.
			aTransform.transform( p, p );
		}
	}

	public void writeTo( DataSink aSink ) throws IOException {
		// The order is fixed: point count, the x and y of each point, line count, then the two end
		// indexes of each line.
		aSink.write( points.size() );
		for( MoPoint p : points ){
			aSink.writeObject( p.x );
			aSink.writeObject( p.y );
		}
		aSink.write( lines.size() );
		for( MoLine l : lines ){
			aSink.write( l.startIndex );
			aSink.write( l.endIndex );
		}
	}

	public void read( XmlDeserializer aReader, Element anElement ){
		double[] xy = (double[])aReader.readObject( anElement, "points" );
		int[] ln = (int[])aReader.readObject( anElement, "lines" );
		// Points are appended through addPoint, so they get indexes after any points already
		// there.
		for( int i = 0 ; i < xy.length ; i += 2 ){
			addPoint( xy[i], xy[i + 1] );
		}
		for( int i = 0 ; i < ln.length ; i += 2 ){
			// Lines are added directly, not through connect, so pairs that are already joined are
			// not merged.
			lines.add( new MoLine( ln[i], ln[i + 1] ) );
		}
		this.reference = (BasicMorph)aReader.readObject( anElement, "reference" );
		// May be null when the morph was written while not fixed.
		this.fixedPositions = (double[])aReader.readObject( anElement, "fixedPositions" );
	}

	public void write( XmlSerializer aWriter, Element anElement ){
		// Uses the same x,y pair layout as setFixed and read.
		double[] xy = new double[ points.size() * 2 ];
		for( int i = 0 ; i < points.size() ; i++ ){
			xy[ i * 2 ] = points.get( i ).x;
			xy[ i * 2 + 1 ] = points.get( i ).y;
		}
		int[] ln = new int[ lines.size() * 2 ];
		for( int i = 0 ; i < lines.size() ; i++ ){
			ln[ i * 2 ] = lines.get( i ).startIndex;
			ln[ i * 2 + 1 ] = lines.get( i ).endIndex;
		}
		aWriter.writeObject( anElement, "points", xy );
		aWriter.writeObject( anElement, "lines", ln );
		aWriter.writeObject( anElement, "reference", reference );
		aWriter.writeObject( anElement, "fixedPositions", fixedPositions );
	}
}
