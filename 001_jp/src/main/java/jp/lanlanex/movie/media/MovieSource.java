/*
 * Reads a media file's format through javax.sound and builds an AudioAnalyzer for it. Duration
 * divided by time scale gives seconds, e.g. 441000 frames at 44100 gives 10.
 */
package jp.lanlanex.movie.media;

import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import jp.lanlanex.movie.media.audio.AudioAnalyzer;

/**
 * A media file as javax.sound reads it: its duration in sample frames at its frame rate, and an
 * analyzer of its sound. A file javax.sound cannot decode has no analyzer and no duration.
 */
public class MovieSource
{
  protected final File file;
  AudioFileFormat format;
  AudioAnalyzer analyzer;
  
  public MovieSource(File file)
  {
    this.file = file;
    try {
      format = AudioSystem.getAudioFileFormat(file);
      analyzer = new AudioAnalyzer(file);
    } catch (Exception e) {
      // A failure in either step leaves format null, so getDuration answers 0 and getTimeScale
      // answers 1; analyzer stays null if it could not be built.
      format = null;
    }
  }
  
  public AudioAnalyzer getAudioAnalyzer()
  {
    return analyzer;
  }
  
  public double getDuration()
  {
    return (format == null) ? 0.0D : format.getFrameLength();
  }
  
  public double getTimeScale()
  {
    return (format == null) ? 1.0D : format.getFormat().getFrameRate();
  }
}
