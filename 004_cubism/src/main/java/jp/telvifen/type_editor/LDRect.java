/*
 * A Rectangle2D.Double for edited data, empty or spanned between two corner points.
 */
package jp.telvifen.type_editor;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A rectangle of the edited data.
 */
public class LDRect extends Rectangle2D.Double {
	public LDRect() {
	}

	/** The rectangle with the two points as opposite corners. */
	public LDRect( Point2D a , Point2D b ) {
		// setFrameFromDiagonal orders the corners, so (5, 1) and (2, 4) give x 2, y 1, width 3 and
		// height 3.
		setFrameFromDiagonal( a , b );
	}
}
