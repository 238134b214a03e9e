/*
 * digitCount counts the characters of the absolute value written in decimal.
 */
package jp.lanlanex.util;

public class NumberUtil {

	/** The number of decimal digits of n (1 for 0). */
	public static int digitCount( int n ) {
		return Integer.toString( Math.abs( n ) ).length();
	}

	/** The number with at most the given count of decimal digits, trailing zeros dropped. */
	public static String format( double d , int digits ) {
		// new BigDecimal(double) keeps the exact binary value before rounding half up; format(2.5,
		// 0) gives "3" and format(1.20, 2) gives "1.2".
		return new java.math.BigDecimal( d ).setScale( digits , java.math.RoundingMode.HALF_UP ).stripTrailingZeros().toPlainString();
	}
}
