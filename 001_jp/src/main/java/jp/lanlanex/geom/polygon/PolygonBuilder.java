package jp.lanlanex.geom.polygon;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

import jp.lanlanex.framework.progress.ProgressListener;
import jp.lanlanex.mesh.data.ColorSampler;
import jp.lanlanex.mesh.data.MeshData;
import jp.telvifen.type_editor.EditPoint;

/**
 * Makes a mesh around what a sampler shows in an area: a grid of square cells over the shape
 * grown by the margin, each cell cut into two triangles. A pixel is part of the shape when the
 * sampler gives a colour for it.
 */
public class PolygonBuilder {
	int thresholdAlpha;
	int marginMode = 1;
	int margin = 6;
	int innerMargin = 6;
	int minBoundsPt = 5;
	int minMargin = 2;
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

	/** Kept with the settings; the grid has one cell size inside and at the edge. */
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

	/** Kept with the settings, as the inner margin. */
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
		return marginMode == 0 ? minMargin : Math.max( minMargin, margin );
	}

	/**
	 * The mesh of the shape in the area, in the sampler's coordinates; no points when the area
	 * shows nothing.
	 * @param aScale scales the margin and the cell side (texture size and item size)
	 */
	public MeshData build( Rectangle anArea, double aScale, ProgressListener aListener ){
		int grow = (int)Math.ceil( getGrowth() * aScale );
		int x0 = anArea.x - grow, y0 = anArea.y - grow;
		int w = anArea.width + grow * 2, h = anArea.height + grow * 2;
		// distance (in pixels, chessboard) from each pixel to the nearest pixel of the shape
		int far = w + h;
		int[] dist = new int[ w * h ];
		boolean any = false;
		aListener.setTotal( h );
		for( int y = 0 ; y < h ; y++ ){
			aListener.checkCanceled();
			for( int x = 0 ; x < w ; x++ ){
				boolean inArea = anArea.contains( x0 + x, y0 + y );
				boolean in = inArea && sampler.sampleColor( x0 + x, y0 + y ) != -1;
				dist[ y * w + x ] = in ? 0 : far;
				any |= in;
			}
			aListener.setProgress( y );
		}
		if( !any ) return new MeshData( new Point2D[0], new int[0] );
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
				if( dist[ y * w + x ] > grow ) continue;
				gx0 = Math.min( gx0, x ); gx1 = Math.max( gx1, x );
				gy0 = Math.min( gy0, y ); gy1 = Math.max( gy1, y );
			}
		}
		int gw = gx1 - gx0 + 1, gh = gy1 - gy0 + 1;
		double side = Math.sqrt( 1 / density ) * aScale;
		side = Math.min( side, Math.min(gw, gh) / (double)Math.max(1, minBoundsPt - 1) );
		int step = Math.max( 2, (int)Math.round(side) );
		int cols = (gw + step - 1) / step, rows = (gh + step - 1) / step;
		boolean[] kept = new boolean[ cols * rows ];
		for( int y = gy0 ; y <= gy1 ; y++ ){
			for( int x = gx0 ; x <= gx1 ; x++ ){
				if( dist[ y * w + x ] <= grow ) kept[ ((y - gy0) / step) * cols + (x - gx0) / step ] = true;
			}
		}
		ArrayList<Point2D> points = new ArrayList<Point2D>();
		HashMap<Integer,Integer> pointIndex = new HashMap<Integer,Integer>();
		LinkedHashSet<Long> links = new LinkedHashSet<Long>();
		for( int r = 0 ; r < rows ; r++ ){
			for( int c = 0 ; c < cols ; c++ ){
				if( !kept[ r * cols + c ] ) continue;
				int a = corner( points, pointIndex, x0 + gx0, y0 + gy0, gw, gh, step, cols, c, r );
				int b = corner( points, pointIndex, x0 + gx0, y0 + gy0, gw, gh, step, cols, c + 1, r );
				int cc = corner( points, pointIndex, x0 + gx0, y0 + gy0, gw, gh, step, cols, c + 1, r + 1 );
				int d = corner( points, pointIndex, x0 + gx0, y0 + gy0, gw, gh, step, cols, c, r + 1 );
				link( links, a, b ); link( links, b, cc ); link( links, cc, d ); link( links, d, a ); link( links, a, cc );
			}
		}
		int[] l = new int[ links.size() * 2 ];
		int i = 0;
		for( long key : links ){
			l[ i++ ] = (int)(key >> 32);
			l[ i++ ] = (int)key;
		}
		aListener.finished();
		return new MeshData( points.toArray(new Point2D[0]), l );
	}

	static int corner( ArrayList<Point2D> points, HashMap<Integer,Integer> index, int x0, int y0, int w, int h, int step, int cols, int c, int r ){
		int key = r * (cols + 1) + c;
		Integer i = index.get( key );
		if( i == null ){
			i = points.size();
			index.put( key, i );
			points.add( new EditPoint(x0 + Math.min(w, c * step), y0 + Math.min(h, r * step)) );
		}
		return i;
	}

	static void link( LinkedHashSet<Long> links, int a, int b ){
		links.add( ((long)Math.min(a, b) << 32) | Math.max(a, b) );
	}
}
