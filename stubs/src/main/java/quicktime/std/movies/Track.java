// Stand-in for a QuickTime movie track (QuickTime is not on these machines): it holds its media.
package quicktime.std.movies;

import quicktime.std.movies.media.Media;

public class Track {
	final Media media;

	public Track( Media aMedia ){
		this.media = aMedia;
	}

	public Media getMedia(){
		return media;
	}
}
