/*
 * The scale factor is capped at 1, so smaller sizes are kept as they are. For example, 800x600
 * within 400x400 scales by min(0.5, 0.667) to 400x300, and each side stays at least 1.
 */
package jp.lanlanex.util;

import java.awt.Dimension;

public class SizeUtil {

	/**
	 * The size w x h takes when shrunk, keeping its proportions, to fit within maxW x maxH.
	 */
	public static Dimension fitWithin( int w , int h , int maxW , int maxH ) {
		double s = Math.min( 1.0 , Math.min( (double)maxW / w , (double)maxH / h ) );
		return new Dimension( Math.max( 1 , (int)Math.round( w * s ) ) , Math.max( 1 , (int)Math.round( h * s ) ) );
	}
}
