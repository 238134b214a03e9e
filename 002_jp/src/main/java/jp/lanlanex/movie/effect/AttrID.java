/*
 * A distinct ID type for attributes of movie effects.
 */
package jp.lanlanex.movie.effect;

import jp.lanlanex.framework.ID;

public class AttrID extends ID {
	AttrID(){
	}

	public AttrID( String anId ){
		super( anId );
	}
}
