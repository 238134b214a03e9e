package jp.lanlanex.movie.quicktime;

/**
 * A sound level curve over time.
 */
public interface IMovieSoundLevel
{
  /**
   * @return the level at sec seconds, 0..1
   */
  double levelAt(double sec);
}
