/*
 * Pairs a preset id with its display name; toString returns the name, so a combo box shows it.
 */
package jp.lanlanex.movie.effect.lipSync;

/**
 * A named way of mapping the sound level to the mouth, shown by its name.
 */
public class LipSyncPreset
{
  final int id;
  final String name;
  
  public LipSyncPreset(int id, String name)
  {
    this.id = id;
    this.name = name;
  }
  
  @Override
  public String toString()
  {
    return name;
  }
}
