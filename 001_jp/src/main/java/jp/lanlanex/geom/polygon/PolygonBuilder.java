/*
 * The setters only store what build reads, so they must be set before it runs. Build works on one
 * grid of the area grown by the scaled margin. It marks the pixels the sampler shows and turns
 * them into each pixel's distance to the shape with two sweeps. It then keeps every square cell
 * holding a pixel within the margin and traces the outline of the kept cells. Cell corners become
 * points, triangulate joins them, and only the edges of triangles lying in kept cells are returned
 * as links.
 */
package jp.lanlanex.geom.polygon;

import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;

import jp.lanlanex.framework.progress.ProgressListener;
import jp.lanlanex.mesh.data.ColorSampler;
import jp.lanlanex.mesh.data.MeshData;
import jp.telvifen.type_editor.EditPoint;

/**
 * Makes a mesh around what a sampler shows in an area: the corners of a grid of square cells over
 * the shape grown by the margin, those inside the outline only where they lie the inner margin
 * from it, joined in Delaunay triangles. A pixel is part of the shape when the sampler gives a
 * colour for it.
 */
public class PolygonBuilder {
	int thresholdAlpha;
	int marginMode = 1;
	int margin = 6;
	int innerMargin = 6;
	int minBoundsPt = 5;
	int minMargin = 2;
	/**
	 * The default 1/900 gives a 30 px cell side at scale 1.
	 */
	double density = 1.0 / 900;
	double densityScale = 2;
	ColorSampler sampler;

	/** The alpha at or below which the sampled texture was left empty. */
	public void setThresholdAlpha( int anAlpha ){
		this.thresholdAlpha = anAlpha;
	}

	/** 0 grows the shape by the minimum margin only, 1 by the margin. */
	public void setMarginMode( int aMode ){
		this.marginMode = aMode;
	}

	public void setMargin( int aMargin ){
		this.margin = aMargin;
	}

	/** How far inside the mesh's outline its inner points stay, in pixels before scaling. */
	public void setInnerMargin( int aMargin ){
		this.innerMargin = aMargin;
	}

	/** The fewest points along the shorter side of the mesh. */
	public void setMinBoundsPt( int aCount ){
		this.minBoundsPt = aCount;
	}

	public void setMinMargin( int aMargin ){
		this.minMargin = aMargin;
	}

	/** Points per square pixel; the cell side is its inverse square root. */
	public void setDensity( double aDensity ){
		this.density = aDensity;
	}

	/**
	 * How the density follows the item's area: it is multiplied by the largest item's area over
	 * the item's, to the power of half this; 2 gives items of every size about as many points, 0
	 * the same density.
	 */
	public void setDensityScale( double aScale ){
		this.densityScale = aScale;
	}

	public void setSampler( ColorSampler aSampler ){
		this.sampler = aSampler;
	}

	/**
	 * The margin in pixels, before scaling.
	 */
	int getGrowth(){
		// E.g. mode 1 with margin 6 and minimum 2 gives 6, a margin of 1 is raised to 2, and mode
		// 0 always gives the minimum.
		return marginMode == 0 ? minMargin : Math.max( minMargin, margin );
	}

	/**
	 * The mesh of the shape in the area, in the sampler's coordinates; no points when the area
	 * shows nothing.
	 * @param aScale scales the margins and the cell side (the texture size)
	 * @param anAreaScale the item's side against the largest item's: scales the margins, and the
	 * density by the density scale
	 */
	public MeshData build( Rectangle anArea, double aScale, double anAreaScale, ProgressListener aListener ){
		// Rounded up, so the working grid always covers the full scaled margin; e.g. 6 × 0.5 × 0.8
		// = 2.4 becomes 3.
		int grow = (int)Math.ceil( getGrowth() * aScale * anAreaScale );
		int x0 = anArea.x - grow, y0 = anArea.y - grow;
		int w = anArea.width + grow * 2, h = anArea.height + grow * 2;
		// distance (in pixels, chessboard) from each pixel to the nearest pixel of the shape
		int far = w + h;
		int[] dist = new int[ w * h ];
		boolean any = false;
		// Progress covers only the sampling pass, one unit per row.
		aListener.setTotal( h );
		for( int y = 0 ; y < h ; y++ ){
			aListener.checkCanceled();
			for( int x = 0 ; x < w ; x++ ){
				// Pixels in the growth band lie outside the area and are never sampled; they start
				// far and only receive distances.
				boolean inArea = anArea.contains( x0 + x, y0 + y );
				// A sample of -1 counts as empty.
				boolean in = inArea && sampler.sampleColor( x0 + x, y0 + y ) != -1;
				dist[ y * w + x ] = in ? 0 : far;
				any |= in;
			}
			aListener.setProgress( y );
		}
		// An area that shows nothing returns a mesh with no points and no links before any further
		// work.
		if( !any ) return new MeshData( new Point2D[0], new int[0] );
		// Forward sweep: each pixel takes the least of its own value and one more than its left,
		// upper, upper-left and upper-right neighbours, which this pass has already settled.
		for( int y = 0 ; y < h ; y++ ){
			for( int x = 0 ; x < w ; x++ ){
				int d = dist[ y * w + x ];
				if( x > 0 ) d = Math.min( d, dist[ y * w + x - 1 ] + 1 );
				if( y > 0 ) d = Math.min( d, dist[ (y - 1) * w + x ] + 1 );
				if( x > 0 && y > 0 ) d = Math.min( d, dist[ (y - 1) * w + x - 1 ] + 1 );
				if( x < w - 1 && y > 0 ) d = Math.min( d, dist[ (y - 1) * w + x + 1 ] + 1 );
				dist[ y * w + x ] = d;
			}
		}
		// Backward sweep with the mirrored neighbours completes the two-pass chamfer; after both,
		// a pixel two columns and one row from the shape holds max(2, 1) = 2.
		for( int y = h - 1 ; y >= 0 ; y-- ){
			for( int x = w - 1 ; x >= 0 ; x-- ){
				int d = dist[ y * w + x ];
				if( x < w - 1 ) d = Math.min( d, dist[ y * w + x + 1 ] + 1 );
				if( y < h - 1 ) d = Math.min( d, dist[ (y + 1) * w + x ] + 1 );
				if( x < w - 1 && y < h - 1 ) d = Math.min( d, dist[ (y + 1) * w + x + 1 ] + 1 );
				if( x > 0 && y < h - 1 ) d = Math.min( d, dist[ (y + 1) * w + x - 1 ] + 1 );
				dist[ y * w + x ] = d;
			}
		}
		// the grown shape's bounds: the grid starts at their corner and its points stay inside
		int gx0 = w, gy0 = h, gx1 = -1, gy1 = -1;
		for( int y = 0 ; y < h ; y++ ){
			for( int x = 0 ; x < w ; x++ ){
				// Pixels farther than the growth lie outside the grown shape; at least one pixel
				// has distance 0 here, so the bounds are never empty.
				if( dist[ y * w + x ] > grow ) continue;
				gx0 = Math.min( gx0, x ); gx1 = Math.max( gx1, x );
				gy0 = Math.min( gy0, y ); gy1 = Math.max( gy1, y );
			}
		}
		int gw = gx1 - gx0 + 1, gh = gy1 - gy0 + 1;
		// E.g. density 1/900, scale 1 and area scale 0.5 with density scale 2 give 30 × 0.5 = 15
		// px, so a smaller item gets proportionally smaller cells.
		double side = Math.sqrt( 1 / density ) * aScale * Math.pow( anAreaScale, densityScale / 2 );
		// Caps the side so the shorter bound gets at least minBoundsPt corners; e.g. a 40 px short
		// side with 5 points allows 10 px, and a count of 2 or less divides by 1.
		side = Math.min( side, Math.min(gw, gh) / (double)Math.max(1, minBoundsPt - 1) );
		// Cells are at least 2 px wide, which can override the cap on very small shapes.
		int step = Math.max( 2, (int)Math.round(side) );
		// Ceiling division, so a partial cell at the right or bottom still gets its own column or
		// row; e.g. gw 25 with step 10 gives 3.
		int cols = (gw + step - 1) / step, rows = (gh + step - 1) / step;
		boolean[] kept = new boolean[ cols * rows ];
		for( int y = gy0 ; y <= gy1 ; y++ ){
			for( int x = gx0 ; x <= gx1 ; x++ ){
				// A cell is kept when any one of its pixels lies in the grown shape.
				if( dist[ y * w + x ] <= grow ) kept[ ((y - gy0) / step) * cols + (x - gx0) / step ] = true;
			}
		}
		double[] xs = new double[ cols + 1 ], ys = new double[ rows + 1 ];
		// The last corner is clamped to the bounds, so an edge cell can be narrower; e.g. gw 25
		// and step 10 give offsets 0, 10, 20 and 25 from gx0, moved into sampler coordinates by
		// x0.
		for( int c = 0 ; c <= cols ; c++ ) xs[ c ] = x0 + gx0 + Math.min( gw, c * step );
		for( int r = 0 ; r <= rows ; r++ ) ys[ r ] = y0 + gy0 + Math.min( gh, r * step );
		// the outline: the sides of kept cells that no other kept cell shares
		ArrayList<Line2D> outline = new ArrayList<Line2D>();
		for( int r = 0 ; r < rows ; r++ ){
			for( int c = 0 ; c < cols ; c++ ){
				if( !isKept(kept, cols, rows, c, r) ) continue;
				if( !isKept(kept, cols, rows, c, r - 1) ) outline.add( new Line2D.Double(xs[c], ys[r], xs[c + 1], ys[r]) );
				if( !isKept(kept, cols, rows, c, r + 1) ) outline.add( new Line2D.Double(xs[c], ys[r + 1], xs[c + 1], ys[r + 1]) );
				if( !isKept(kept, cols, rows, c - 1, r) ) outline.add( new Line2D.Double(xs[c], ys[r], xs[c], ys[r + 1]) );
				if( !isKept(kept, cols, rows, c + 1, r) ) outline.add( new Line2D.Double(xs[c + 1], ys[r], xs[c + 1], ys[r + 1]) );
			}
		}
		// Scaled like the growth but not rounded.
		double inner = innerMargin * aScale * anAreaScale;
		ArrayList<Point2D> points = new ArrayList<Point2D>();
		for( int r = 0 ; r <= rows ; r++ ){
			for( int c = 0 ; c <= cols ; c++ ){
				int around = 0;
				// k runs over the four cells that share this corner: (c, r), (c-1, r), (c, r-1)
				// and (c-1, r-1).
				for( int k = 0 ; k < 4 ; k++ ) if( isKept(kept, cols, rows, c - k % 2, r - k / 2) ) around++;
				if( around == 0 ) continue;
				EditPoint p = new EditPoint( xs[c], ys[r] );
				// Corners with fewer than four kept cells around them lie on the outline and are
				// always kept; interior corners are kept only when they are at least inner from
				// every outline segment.
				if( around < 4 || distance(outline, p) >= inner ) points.add( p );
			}
		}
		// An insertion-ordered set of packed keys, so each undirected edge appears once and links
		// follow triangle order.
		LinkedHashSet<Long> links = new LinkedHashSet<Long>();
		// Points are never empty here: a kept cell on the edge of the kept set has corners with
		// fewer than four kept cells around them.
		for( int[] t : triangulate(points) ){
			double cx = 0, cy = 0;
			for( int k = 0 ; k < 3 ; k++ ){
				cx += points.get( t[k] ).getX() / 3;
				cy += points.get( t[k] ).getY() / 3;
			}
			// The cell under the centroid decides; triangles that bridge a notch or gap across
			// unkept cells are dropped.
			if( !isKept(kept, cols, rows, (int)Math.floor((cx - xs[0]) / step), (int)Math.floor((cy - ys[0]) / step)) ) continue;
			link( links, t[0], t[1] ); link( links, t[1], t[2] ); link( links, t[2], t[0] );
		}
		int[] l = new int[ links.size() * 2 ];
		int i = 0;
		// Each key holds the smaller index in its high 32 bits and the larger in its low bits; the
		// pairs are unpacked into one flat array.
		for( long key : links ){
			l[ i++ ] = (int)(key >> 32);
			l[ i++ ] = (int)key;
		}
		aListener.finished();
		return new MeshData( points.toArray(new Point2D[0]), l );
	}

	/**
	 * Cells outside the grid count as not kept, so the outline and corner tests need no boundary
	 * cases.
	 */
	static boolean isKept( boolean[] kept, int cols, int rows, int c, int r ){
		return c >= 0 && r >= 0 && c < cols && r < rows && kept[ r * cols + c ];
	}

	/**
	 * Checks every outline segment in turn; with no segments the result is Double.MAX_VALUE.
	 */
	static double distance( ArrayList<Line2D> aLines, Point2D p ){
		double d = Double.MAX_VALUE;
		for( Line2D line : aLines ) d = Math.min( d, line.ptSegDist(p) );
		return d;
	}

	/**
	 * The Delaunay triangles of the points, as triples of their indexes (Bowyer-Watson, from a
	 * triangle far around them).
	 */
	static ArrayList<int[]> triangulate( ArrayList<Point2D> aPoints ){
		int n = aPoints.size();
		Rectangle2D b = new Rectangle2D.Double();
		// Needs at least one point, because the bounds start at the first one.
		b.setFrameFromDiagonal( aPoints.get(0), aPoints.get(0) );
		for( Point2D p : aPoints ) b.add( p );
		// m exceeds the bounds' width plus height, so the three corners placed 3m from the centre
		// enclose every point with room to spare.
		double m = b.getWidth() + b.getHeight() + 1;
		ArrayList<Point2D> all = new ArrayList<Point2D>( aPoints );
		all.add( new Point2D.Double(b.getCenterX() - 3 * m, b.getCenterY() - 3 * m) );
		all.add( new Point2D.Double(b.getCenterX() + 3 * m, b.getCenterY() - 3 * m) );
		all.add( new Point2D.Double(b.getCenterX(), b.getCenterY() + 3 * m) );
		ArrayList<int[]> triangles = new ArrayList<int[]>();
		// Indexes n to n + 2 name the added enclosing corners.
		triangles.add( new int[] { n, n + 1, n + 2 } );
		for( int i = 0 ; i < n ; i++ ){
			HashMap<Long,Integer> edges = new HashMap<Long,Integer>();
			for( Iterator<int[]> it = triangles.iterator() ; it.hasNext() ; ){
				int[] t = it.next();
				// Triangles whose circumcircle holds the new point are removed, leaving a cavity
				// around it.
				if( !inCircle(all.get(t[0]), all.get(t[1]), all.get(t[2]), all.get(i)) ) continue;
				it.remove();
				// The directed edges of each removed triangle are counted under a key with the
				// from-index high and the to-index low.
				for( int k = 0 ; k < 3 ; k++ ) edges.merge( ((long)t[k] << 32) | t[(k + 1) % 3], 1, Integer::sum );
			}
			for( long e : edges.keySet() ){
				// An edge shared by two removed triangles appears in both directions; only edges
				// without their reverse bound the cavity, and each of those is joined to the new
				// point.
				long reverse = (e << 32) | (e >>> 32);
				if( !edges.containsKey(reverse) ) triangles.add( new int[] { (int)(e >> 32), (int)e, i } );
			}
		}
		// Triangles that touch an added corner are dropped, leaving only those among the input
		// points.
		triangles.removeIf( t -> t[0] >= n || t[1] >= n || t[2] >= n );
		return triangles;
	}

	/** Whether p lies inside the circle through a, b and c. */
	static boolean inCircle( Point2D a, Point2D b, Point2D c, Point2D p ){
		double ax = a.getX() - p.getX(), ay = a.getY() - p.getY();
		double bx = b.getX() - p.getX(), by = b.getY() - p.getY();
		double cx = c.getX() - p.getX(), cy = c.getY() - p.getY();
		// The determinant of a, b and c shifted so that p is the origin, with each point's squared
		// length; its sign says whether p is inside, but it flips with the winding of a, b, c.
		double det = (ax * ax + ay * ay) * (bx * cy - cx * by) - (bx * bx + by * by) * (ax * cy - cx * ay) + (cx * cx + cy * cy) * (ax * by - bx * ay);
		double turn = (b.getX() - a.getX()) * (c.getY() - a.getY()) - (b.getY() - a.getY()) * (c.getX() - a.getX());
		// turn gives the winding, so the test holds for either order; a point exactly on the
		// circle (det 0) counts as outside.
		return turn > 0 ? det > 0 : det < 0;
	}

	static void link( LinkedHashSet<Long> links, int a, int b ){
		// Ordered, so a–b and b–a pack to the same key; e.g. 5 and 2 give (2 << 32) | 5.
		links.add( ((long)Math.min(a, b) << 32) | Math.max(a, b) );
	}
}
