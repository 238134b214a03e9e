package jp.lanlanex.graphics;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.lanlanex.grid.IGrid;
import jp.telvifen.type_editor.GridBounds;

public class GraphicsMath {

	public static double distanceSq( Point2D a , Point2D b ) {
		return a.distanceSq( b );
	}

	/** The bounds that hold every grid of the array. */
	public static GridBounds getBounds( IGrid[][] grids ) {
		Rectangle2D r = null;
		for( IGrid[] row : grids ) {
			for( IGrid g : row ) {
				if( r == null ) r = g.getBounds().getBounds2D();
				else r.add( g.getBounds() );
			}
		}
		return new GridBounds( r );
	}
}
