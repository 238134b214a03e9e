package jp.lanlanex.util;

public class NumberUtil {

	/** The number of decimal digits of n (1 for 0). */
	public static int digitCount( int n ) {
		return Integer.toString( Math.abs( n ) ).length();
	}
}
