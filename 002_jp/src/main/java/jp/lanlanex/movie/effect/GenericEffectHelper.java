/*
 * Keeps a reference to its track, outside Java serialization, until release drops it.
 */
package jp.lanlanex.movie.effect;

import jp.lanlanex.movie.track.IMvTrack;

/**
 * Gives a track's effects other than the default ones; releases them with the track.
 */
public class GenericEffectHelper {
	private transient IMvTrack track;

	public GenericEffectHelper( IMvTrack aTrack ){
		track = aTrack;
	}

	public void release(){
		track = null;
	}
}
