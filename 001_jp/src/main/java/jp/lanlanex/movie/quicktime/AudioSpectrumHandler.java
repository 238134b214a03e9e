/*
 * Finds the first audio track of a QuickTime movie and turns on equalizer-band level metering over
 * twelve fixed frequencies, so loudness can be read while the movie plays. measureLevel averages
 * the band levels scaled to 0..1, and returns 0 when no audio handler was found or the read
 * throws.
 */
package jp.lanlanex.movie.quicktime;

import jp.lanlanex.util.Debug;

import quicktime.std.movies.Movie;
import quicktime.std.movies.Track;
import quicktime.std.movies.media.AudioMediaHandler;
import quicktime.std.movies.media.Media;
import quicktime.std.movies.media.MediaEQSpectrumBands;
import quicktime.std.movies.media.MediaHandler;

class AudioSpectrumHandler
{
  boolean enabled = false;
  

  AudioMediaHandler handler;
  
  public AudioSpectrumHandler() {}
  
  /**
   * Band frequencies in hertz; their count sets how many band levels are requested.
   */
  static int[] bandFrequencies = { 200, 300, 400, 600, 800, 1200, 1600, 2000, 3200, 6400, 12800, 21000 };
  
  public void attach(Movie movie)
  {
    // QuickTime track indices start at 1, so the loop runs up to getTrackCount inclusive.
    for (int i = 1; i <= movie.getTrackCount(); i++) {
      Track track = movie.getTrack(i);
      Media media = track.getMedia();
      MediaHandler mh = media.getHandler();
      if (mh instanceof AudioMediaHandler) {
        handler = (AudioMediaHandler)mh;
        break;
      }
    }
    if (handler != null) {
      MediaEQSpectrumBands eqBands = new MediaEQSpectrumBands(bandFrequencies.length);
      for (int i = 0; i < bandFrequencies.length; i++) {
        eqBands.setFrequency(i, bandFrequencies[i]);
        

        handler.setSoundEqualizerBands(eqBands);
        handler.setSoundLevelMeteringEnabled(true);
        handler.setBalance(0.0F);
      }
      enabled = true;
    }
  }
  
  final double measureLevel()
  {
    try {
      return computeAverageLevel();
    } catch (Exception e) {
      Debug.log(e.getLocalizedMessage() + " @@SoundHandler");
    }
    return 0.0D;
  }
  

  private double computeAverageLevel()
  {
    if (handler == null) { return 0.0D;
    }
    int[] levels = handler.getSoundEqualizerBandLevels(bandFrequencies.length);
    double max = 0.0D;
    double sum = 0.0D;
    for (int i = 0; i < levels.length; i++) {
      // Each band level is divided by 255: levels 255, 0 and 128 average to about 0.5.
      double d = levels[i] / 255.0D;
      if (d > max) {
        max = d;
      }
      sum += d;
    }
    return sum / levels.length;
  }
}
