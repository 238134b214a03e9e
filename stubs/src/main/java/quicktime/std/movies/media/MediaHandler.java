// Stand-in for a QuickTime media handler (QuickTime is not on these machines).
package quicktime.std.movies.media;

public class MediaHandler {
}
