/*
 * Measures sound level by reading a file forward as signed 16-bit little-endian PCM, keeping one
 * open stream and its position in sample frames. Moving forward skips bytes; moving backward
 * reopens the file, so ascending times are cheapest.
 */
package jp.lanlanex.movie.media.audio;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import jp.lanlanex.movie.media.MediaException;

/**
 * Measures the sound level of a file that javax.sound decodes, read forward as 16 bit PCM.
 */
public class AudioAnalyzer
{
  final File file;
  AudioInputStream in;
  long position;
  
  public AudioAnalyzer(File file)
    throws IOException, UnsupportedAudioFileException
  {
    this.file = file;
    // Opens once and closes at once, so a file javax.sound cannot decode or convert fails here, in
    // the constructor.
    open().close();
  }
  
  AudioInputStream open()
    throws IOException, UnsupportedAudioFileException
  {
    AudioInputStream src = AudioSystem.getAudioInputStream(file);
    AudioFormat f = src.getFormat();
    AudioFormat pcm = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, f.getSampleRate(), 16, f.getChannels(), f.getChannels() * 2, f.getSampleRate(), false);
    // Converts to signed 16-bit little-endian at the same rate and channel count, with a frame
    // size of channels × 2; a source already in that form is used directly.
    return f.matches(pcm) ? src : AudioSystem.getAudioInputStream(pcm, src);
  }
  
  /**
   * Opens the file from its start, or closes it.
   */
  public void setActive(boolean active)
  {
    try {
      if (in != null) in.close();
      in = active ? open() : null;
      position = 0;
    } catch (Exception e) {
      throw new MediaException(e);
    }
  }
  
  /**
   * The root mean square, 0..1, of the chunk.length sample frames from sec on, the channels mixed;
   * 0 past the end. Reading backwards opens the file again.
   */
  public double computeLevel(double sec, AnalysisBuffer buffer, double[] chunk)
  {
    try {
      if (in == null) setActive(true);
      AudioFormat f = in.getFormat();
      int frameSize = f.getFrameSize();
      int channels = f.getChannels();
      // The sample frame to start at, e.g. 1.5 s at 44100 frames per second gives 66150.
      long target = (long)(sec * f.getFrameRate());
      if (target < position) setActive(true);
      while (position < target) {
        long n = in.skip((target - position) * frameSize);
        // A skip that makes no progress ends the loop, so the read starts wherever the stream
        // stopped.
        if (n <= 0) break;
        position += n / frameSize;
      }
      byte[] b = buffer.bytes(frameSize);
      int got = 0;
      while (got < b.length) {
        int n = in.read(b, got, b.length - got);
        if (n < 0) break;
        got += n;
      }
      int frames = Math.min(got / frameSize, chunk.length);
      position += frames;
      if (frames == 0) return 0.0D;
      double sum = 0.0D;
      for (int i = 0; i < frames; i++) {
        double v = 0.0D;
        for (int c = 0; c < channels; c++) {
          int at = i * frameSize + c * 2;
          // Low byte, then sign-extended high byte, scaled to -1..1: bytes 0x00 and 0x40 give
          // 16384, i.e. 0.5.
          v += (short)((b[at] & 0xFF) | (b[at + 1] << 8)) / 32768.0D;
        }
        // Channels are averaged into chunk, so the caller gets it back filled with the mixed
        // samples.
        chunk[i] = v / channels;
        sum += chunk[i] * chunk[i];
      }
      return Math.sqrt(sum / frames);
    } catch (IOException e) {
      throw new MediaException(e);
    }
  }
}
