/*
 * Wraps a single frame number as an immutable point in scene time.
 */
package jp.lanlanex.movie.core;

/**
 * A time of the scene, as its frame number.
 */
public class MvTime {
	final int frame;

	public MvTime( int aFrame ){
		frame = aFrame;
	}

	public int getFrame(){
		return frame;
	}
}
