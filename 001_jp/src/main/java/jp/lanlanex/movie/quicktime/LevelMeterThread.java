/*
 * Runs until done[0] turns true or the thread is interrupted, reading the player's time and the
 * meter on each pass.
 */
package jp.lanlanex.movie.quicktime;

import quicktime.std.movies.MovieController;

/**
 * Samples the meter while the movie plays, until done[0]: stores level × 255 + 1000 at the level
 * frame of the player's current time, so entries under 1000 carry no reading.
 */
class LevelMeterThread
  extends Thread
{
  final MovieSoundLevel owner;
  final boolean[] done;
  final MovieController controller;
  final AudioSpectrumHandler meter;
  final int[] levels;
  
  LevelMeterThread(MovieSoundLevel owner, boolean[] done, MovieController controller, AudioSpectrumHandler meter, int[] levels)
  {
    this.owner = owner;
    this.done = done;
    this.controller = controller;
    this.meter = meter;
    this.levels = levels;
  }
  
  @Override
  public void run()
  {
    double scale = owner.source.getTimeScale();
    while (!done[0]) {
      // Player time to level frame: time 44100 at scale 44100 with levelFps 30 gives index 30;
      // times outside the array are skipped.
      int i = (int)(controller.getCurrentTime() * owner.levelFps / scale);
      if (0 <= i && i < levels.length) {
        // A level of 0.5 stores 127 + 1000 = 1127.
        levels[i] = (int)(meter.measureLevel() * 255) + 1000;
      }
      try {
        // Waits half a level frame in integer milliseconds: levelFps 30 gives 1000 / 30 / 2 = 16.
        sleep(1000 / owner.levelFps / 2);
      } catch (InterruptedException e) {
        return;
      }
    }
  }
}
