/*
 * A distinct ID type naming the kinds of movie effect.
 */
package jp.lanlanex.movie.effect;

import jp.lanlanex.framework.ID;

public class EffectID extends ID {
	EffectID(){
	}

	public EffectID( String anId ){
		super( anId );
	}
}
