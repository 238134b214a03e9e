package jp.lanlanex.util;

import java.awt.Insets;

public class InsetsUtil {

	/** The same gap on all four sides. */
	public static Insets uniform( int gap ) {
		return new Insets( gap , gap , gap , gap );
	}
}
