/*
 * Holds a movie's loudness as one byte per sample at levelFps samples per second and answers
 * levelAt for a time in seconds. Analysis fills the table either through the source's audio
 * analyzer or, for QuickTime sources without one, by playing the movie muted while a metering
 * thread records readings. Only the table and its rate are serialized; the source is transient and
 * must be set with setSource before analyzing.
 */
package jp.lanlanex.movie.quicktime;

import jp.lanlanex.framework.progress.IProgress;
import jp.lanlanex.framework.progress.ProgressException;
import jp.lanlanex.framework.progress.ProgressUtil;
import jp.lanlanex.movie.media.MediaException;
import jp.lanlanex.movie.media.MovieSource;
import jp.lanlanex.movie.media.audio.AnalysisBuffer;
import jp.lanlanex.movie.media.audio.AudioAnalyzer;
import jp.lanlanex.movie.media.qt.QtMovieSource;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;
import i18n.Messages;

import org.jdom.Element;

import quicktime.std.movies.Movie;
import quicktime.std.movies.MovieController;

public class MovieSoundLevel
  implements IMovieSoundLevel, XmlSerializable
{
  protected byte[] levels;
  /**
   * Samples per second; 60 unless read restores another value.
   */
  int levelFps = 60;
  
  public static IMovieSoundLevel extract(MovieSource source, IProgress progress, String progressMsg)
    throws MediaException
  {
    MovieSoundLevel result = new MovieSoundLevel();
    result.setSource(source);
    // Returns null when analysis reports false, as on cancellation.
    return result.analyzeWithLabel(progress, progressMsg) ? result : null;
  }
  
  transient MovieSource source;
  
  @Override
  public void read(XmlDeserializer sio, Element e)
  {
    levels = (byte[])sio.readObject(e, "levels");
    levelFps = sio.readInt(e, "levelFps");
  }
  
  @Override
  public void write(XmlSerializer sio, Element e)
  {
    sio.writeObject(e, "levels", levels);
    sio.writeInt(e, "levelFps", levelFps);
  }
  
  @Override
  public double levelAt(double sec)
  {
    return sampleLevel(sec);
  }
  
  private double sampleLevel(double sec)
  {
    // Truncates to a sample index: at 60 per second, 1.25 s gives index 75. Times before 0 or past
    // the table read as silence.
    int frame = (int)(levelFps * sec);
    
    if (frame < 0) {
      return 0.0D;
    }
    if (frame >= levels.length)
      return 0.0D;
    // The mask reads the signed byte as 0..255, so a stored -56 reads as 200/255, about 0.78.
    return (levels[frame] & 0xFF) / 255.0D;
  }
  
  public void setSource(MovieSource source)
  {
    this.source = source;
  }
  
  public boolean analyze(IProgress progress)
    throws MediaException
  {
    return analyzeWithLabel(progress, Messages.get("MOVI-0038"));
  }
  
  public boolean analyzeWithLabel(IProgress progress, String progressMsg)
    throws MediaException
  {
    // The analyzer path is used whenever the source has one; analyzeMovie runs only without it.
    if (source.getAudioAnalyzer() != null) {
      return analyzeAudioHandler(progress, progressMsg);
    }
    return analyzeMovie(progress, progressMsg);
  }
  
  public boolean analyzeAudioHandler(IProgress progress, String progressMsg)
    throws MediaException
  {
    try
    {
      AudioAnalyzer ah = source.getAudioAnalyzer();
      if (ah == null) return false;
      ah.setActive(true);
      
      IProgress prgs = ProgressUtil.wrap(progress);
      

      double duration = source.getDuration() / source.getTimeScale();
      // One slot per sample: seconds of duration times levelFps, truncated.
      int[] samples = new int[(int)(levelFps * duration)];
      levels = new byte[samples.length];
      

      prgs.start(samples.length, progressMsg, true);
      // One 512-entry chunk and one buffer of that size are reused for every sample position.
      double[] chunk = new double[512];
      AnalysisBuffer stats = new AnalysisBuffer(chunk.length);
      for (int s = 0; s < samples.length; s++) {
        double pos = (double)s / levelFps;
        double lv = ah.computeLevel(pos, stats, chunk);
        // A level of 1.0 stores 255 as a byte, which sampleLevel reads back as 1.0.
        levels[s] = (byte)(lv * 255.0D);
        prgs.setValue(s);
      }
      prgs.finish();
      return true;
    }
    catch (ProgressException cancel) {
      // Cancellation returns false with the table only partly filled.
      cancel.printStackTrace();
    }
    return false;
  }
  
  public boolean analyzeMovie(IProgress progress, String progressMsg)
  {
    // Only QuickTime sources can be played for measuring; others raise MediaException.
    if (!(source instanceof QtMovieSource)) {
      throw new MediaException(Messages.get("MOVI-0039"));
    }
    Movie movie = ((QtMovieSource)source).getMovie();
    

    MovieController mcont = null;
    float savedVolume = 1.0F;
    // Passed to the meter thread and set to true in finally once playback ends or fails.
    boolean[] done = { false };
    try
    {
      mcont = new MovieController(movie);
      savedVolume = mcont.getVolume();
      // Playback is muted while measuring; finally restores the saved volume.
      mcont.setVolume(0.0F);
      

      AudioSpectrumHandler noiseMeter = new AudioSpectrumHandler();
      noiseMeter.attach(movie);
      

      // Raw readings from the meter thread, one slot per sample at levelFps.
      final int[] rawLevels = new int[(int)(levelFps * source.getDuration() / source.getTimeScale())];
      


      final float measurePosFactor = 1.0F;
      final int offset = 1000;
      Thread measurer = new LevelMeterThread(this, done, mcont, noiseMeter, rawLevels);
      measurer.start();
      


      int lastPos = 0;
      int endPos = (int)source.getDuration();
      int scale = (int)source.getTimeScale();
      progress = ProgressUtil.wrap(progress);
      progress.start(endPos, progressMsg, true);
      // Plays at normal rate until the current time jumps backwards or passes the end, showing
      // progress in whole seconds.
      for (;;)
      {
        int pos = mcont.getCurrentTime();
        
        if ((pos < lastPos) || (endPos < pos)) {
          break;
        }
        lastPos = pos;
        mcont.play(measurePosFactor);
        progress.setValue(pos);
        progress.setMessage(pos / scale + " / " + endPos / scale);
      }
      progress.finish();
      // Rate 0 stops playback before the readings are converted.
      mcont.play(0.0F);
      

      // entries below the offset carry no measurement and repeat the previous level
      this.levels = new byte[rawLevels.length];
      int lastLevel = 0;
      for (int i = 0; i < rawLevels.length; i++) {
        // With readings 1200, 900 and 1050 the bytes become 200, 200 and 50; a reading under the
        // offset before any valid one gives 0.
        int level = rawLevels[i] - offset;
        if (level < 0) {
          if (0 <= lastLevel) {
            this.levels[i] = (byte)lastLevel;
          }
          else
            this.levels[i] = 0;
        } else {
          this.levels[i] = (byte)level;
          lastLevel = level;
        }
      }
      return true;
    }
    catch (ProgressException cancel) {
      System.out.printf("cancel@@MovieSoundLevel\n");
    } catch (Exception e) {
      // Other failures are rethrown as MediaException; finally still restores volume and sets
      // done.
      throw new MediaException(e);
    }
    finally {
      done[0] = true;
      try {
        if (mcont != null) {
          mcont.setVolume(savedVolume);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    
    return false;
  }
}
