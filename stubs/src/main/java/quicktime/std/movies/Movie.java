// Stand-in for QuickTime's movie (the QuickTime media library is not on these machines): it holds
// the tracks it was made with.
package quicktime.std.movies;

public class Movie {
	final Track[] tracks;

	public Movie( Track... aTracks ){
		this.tracks = aTracks;
	}

	public int getTrackCount(){
		return tracks.length;
	}

	/**
	 * @param anIndex from 1, as QuickTime counts tracks
	 */
	public Track getTrack( int anIndex ){
		return tracks[anIndex - 1];
	}
}
