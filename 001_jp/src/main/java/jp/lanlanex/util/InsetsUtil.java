package jp.lanlanex.util;

import java.awt.Insets;

public class InsetsUtil {
	public static Insets uniform( int n ) {
		return new Insets( n , n , n , n );
	}
}
