package jp.lanlanex.util;

public class MathUtil {
	public static double clamp( double aValue, double aMin, double aMax ){
		return Math.max( aMin, Math.min(aMax, aValue) );
	}

	/** The value rounded to the given number of decimal digits. */
	public static double round( double aValue, int aDigits ){
		double scale = Math.pow( 10, aDigits );
		return Math.round( aValue * scale ) / scale;
	}
}
