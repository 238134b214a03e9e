/*
 * The common contract for values that blend toward another of the same kind by a rate.
 */
package jp.lanlanex.graphics.interpolate;

/**
 * A value that has values between itself and another of its kind: rate 0 gives this, 1 the other.
 */
public interface IInterpolatable {
	IInterpolatable interpolate( IInterpolatable to , double rate ) throws InterpolationException;
}
