package jp.lanlanex.util;

public class MathUtil {
	public static double clamp( double aValue, double aMin, double aMax ){
		return Math.max( aMin, Math.min(aMax, aValue) );
	}
}
