// Stand-in for QuickTime's movie player (QuickTime is not on these machines): it plays nothing; its
// clock runs in milliseconds at the rate last given to play, and it keeps the volume it is set to.
package quicktime.std.movies;

public class MovieController {
	final Movie movie;
	float volume = 1.0F;
	float rate = 0.0F;
	double time = 0.0;
	long since = System.nanoTime();

	public MovieController( Movie aMovie ){
		this.movie = aMovie;
	}

	public float getVolume(){
		return volume;
	}

	public void setVolume( float aVolume ){
		this.volume = aVolume;
	}

	/**
	 * QuickTime counts this in the movie's time scale; this stub always counts milliseconds.
	 */
	public synchronized int getCurrentTime(){
		long now = System.nanoTime();
		time += (now - since) / 1e6 * rate;
		since = now;
		return (int)time;
	}

	public synchronized void play( float aRate ){
		getCurrentTime();
		this.rate = aRate;
	}
}
