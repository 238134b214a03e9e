/*
 * Builds Insets from one or two gaps; symmetric(2, 8) gives top 2, left 8, bottom 2 and right 8.
 */
package jp.lanlanex.util;

import java.awt.Insets;

public class InsetsUtil {

	/** The same gap on all four sides. */
	public static Insets uniform( int gap ) {
		return new Insets( gap , gap , gap , gap );
	}

	/** One gap above and below, another left and right. */
	public static Insets symmetric( int vertical , int horizontal ) {
		return new Insets( vertical , horizontal , vertical , horizontal );
	}
}
