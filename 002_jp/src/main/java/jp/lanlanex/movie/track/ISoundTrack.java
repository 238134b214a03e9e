package jp.lanlanex.movie.track;

import jp.lanlanex.framework.progress.IProgress;
import jp.lanlanex.movie.quicktime.IMovieSoundLevel;

/**
 * A track whose sound has a level curve.
 */
public interface ISoundTrack {
	/**
	 * @return the level curve of the track's sound, or null when it cannot be had
	 */
	IMovieSoundLevel getSoundLevel( IProgress progress );
}
