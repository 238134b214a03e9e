/*
 * insets(n) gives the same inset n on all four sides.
 */
package jp.lanlanex.util;

import java.awt.Insets;

/**
 * Sizes of the user interface; Java scales them itself on dense screens.
 */
public class UiScale {

	public static Insets insets( int n ) {
		return new Insets( n , n , n , n );
	}
}
