/*
 * An unchecked wrapper, so media read failures pass through callers without throws clauses.
 */
package jp.lanlanex.movie.media;

/**
 * A media file that cannot be read or analyzed.
 */
public class MediaException extends RuntimeException
{
  public MediaException(String message)
  {
    super(message);
  }
  
  public MediaException(Exception cause)
  {
    super(cause);
  }
}
