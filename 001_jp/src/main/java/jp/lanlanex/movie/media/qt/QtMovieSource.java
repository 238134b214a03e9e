/*
 * Adds a QuickTime Movie to a MovieSource. The base constructor still tries javax.sound, so the
 * analyzer may be null while the movie is kept.
 */
package jp.lanlanex.movie.media.qt;

import java.io.File;

import jp.lanlanex.movie.media.MovieSource;

import quicktime.std.movies.Movie;

/**
 * A media file opened as a QuickTime movie, which MovieSoundLevel plays to meter its sound when
 * javax.sound cannot decode it.
 */
public class QtMovieSource
  extends MovieSource
{
  final Movie movie;
  
  public QtMovieSource(File file, Movie movie)
  {
    super(file);
    this.movie = movie;
  }
  
  public Movie getMovie()
  {
    return movie;
  }
}
