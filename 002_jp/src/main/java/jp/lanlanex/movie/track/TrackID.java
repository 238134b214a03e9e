/*
 * Wraps a string as a track's ID; the no-argument constructor can be used only within this
 * package.
 */
package jp.lanlanex.movie.track;

import jp.lanlanex.framework.ID;

/**
 * A track's identifier within its scene.
 */
public class TrackID extends ID {
	TrackID(){
	}

	public TrackID( String anId ){
		super( anId );
	}
}
