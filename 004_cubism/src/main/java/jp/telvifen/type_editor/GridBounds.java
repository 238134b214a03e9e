/*
 * A Rectangle2D.Double copied from any Rectangle2D, giving the area a grid covers its own type.
 */
package jp.telvifen.type_editor;

import java.awt.geom.Rectangle2D;

/**
 * The area a grid covers.
 */
public class GridBounds extends Rectangle2D.Double {

	public GridBounds( Rectangle2D r ) {
		super( r.getX() , r.getY() , r.getWidth() , r.getHeight() );
	}
}
