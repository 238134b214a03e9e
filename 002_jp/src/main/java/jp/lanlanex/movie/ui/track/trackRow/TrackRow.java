package jp.lanlanex.movie.ui.track.trackRow;

/**
 * A row of the timeline that shows a track.
 */
public interface TrackRow {
}
