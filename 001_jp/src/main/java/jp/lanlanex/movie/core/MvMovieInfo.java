/*
 * Immutable timing of a scene. Frames divided by rate gives seconds, so 300 frames at 30 is 10
 * seconds.
 */
package jp.lanlanex.movie.core;

/**
 * A scene's length in frames, its frame rate and the sound's offset.
 */
public class MvMovieInfo {
	final int frameCount;
	final int frameRate;
	/**
	 * In milliseconds, not frames.
	 */
	final int soundOffsetMs;

	public MvMovieInfo( int aFrameCount, int aFrameRate, int aSoundOffsetMs ){
		frameCount = aFrameCount;
		frameRate = aFrameRate;
		soundOffsetMs = aSoundOffsetMs;
	}

	public int getFrameCount(){ return frameCount; }
	public int getFrameRate(){ return frameRate; }
	public int getSoundOffsetMs(){ return soundOffsetMs; }
}
