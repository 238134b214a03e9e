/*
 * Holds the track an entry belongs to and its shy flag, which is false unless set; the timeline
 * drops shy tracks' rows while it is hiding them.
 */
package jp.lanlanex.movie.ui.track;

import jp.lanlanex.movie.track.IMvTrack;

/**
 * What the timeline shows of a track besides its data: whether it is shy (hidden while the
 * timeline hides shy tracks).
 */
public class UiTrack {
	final IMvTrack track;
	boolean shy;

	public UiTrack( IMvTrack aTrack ){
		track = aTrack;
	}

	public boolean isShy(){ return shy; }
}
