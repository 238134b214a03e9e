package jp.lanlanex.util;

public class MathUtil {
	public static final double DEG_TO_RAD = Math.PI / 180.0;

	public static boolean nearlyEquals( double a, double b, double aTolerance ){
		return Math.abs( a - b ) <= aTolerance;
	}

	public static double clamp( double aValue, double aMin, double aMax ){
		return Math.max( aMin, Math.min(aMax, aValue) );
	}
}
