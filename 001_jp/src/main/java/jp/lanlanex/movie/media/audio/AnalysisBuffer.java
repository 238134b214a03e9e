/*
 * Reuses one byte array for a fixed count of sample frames and reallocates only when the frame
 * size changes: 1024 frames × 4 bytes = 4096.
 */
package jp.lanlanex.movie.media.audio;

/**
 * The raw bytes of one window of sample frames, reused from window to window.
 */
public class AnalysisBuffer
{
  final int frames;
  byte[] bytes;
  
  public AnalysisBuffer(int frames)
  {
    this.frames = frames;
  }
  
  byte[] bytes(int frameSize)
  {
    if (bytes == null || bytes.length != frames * frameSize) {
      bytes = new byte[frames * frameSize];
    }
    return bytes;
  }
}
