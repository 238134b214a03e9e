// Stand-in for the media of a QuickTime track (QuickTime is not on these machines): it holds its
// handler.
package quicktime.std.movies.media;

public class Media {
	final MediaHandler handler;

	public Media( MediaHandler aHandler ){
		this.handler = aHandler;
	}

	public MediaHandler getHandler(){
		return handler;
	}
}
