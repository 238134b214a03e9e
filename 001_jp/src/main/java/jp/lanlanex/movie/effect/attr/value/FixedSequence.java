/*
 * A ScalarSequence whose base is the given value, so every frame answers it until setValue adds a
 * key.
 */
package jp.lanlanex.movie.effect.attr.value;

import jp.lanlanex.movie.effect.attr.MvAttrF;
import jp.lanlanex.movie.effect.attr.ScalarSequence;

/**
 * A value that stays the same over the whole track until a key is set.
 */
public class FixedSequence extends ScalarSequence {
	public FixedSequence(){
	}

	public FixedSequence( MvAttrF attr, double aValue ){
		base = aValue;
	}
}
