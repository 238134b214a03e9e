/*
 * A ScalarSequence whose values step because interpolate returns the earlier key: between keys
 * 10→3 and 20→7, frame 15 answers 3.
 */
package jp.lanlanex.movie.effect.attr.value;

import jp.lanlanex.movie.effect.attr.ScalarSequence;

/**
 * Keys of a whole number: each key holds until the next.
 */
public class IntSequence extends ScalarSequence {
	public IntSequence(){
	}

	public IntSequence( int aFrame, int aValue ){
		setValue( aFrame, aValue );
	}

	@Override
	protected double interpolate( double a, double b, double t ){
		return a;
	}
}
