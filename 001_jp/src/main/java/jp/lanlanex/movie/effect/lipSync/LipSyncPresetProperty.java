/*
 * Shows the lip sync presets in a combo box and maps the choice to the effect's relative flag.
 */
package jp.lanlanex.movie.effect.lipSync;

import java.awt.Container;

import javax.swing.JComboBox;

import jp.lanlanex.movie.effect.attr.ui.EffectProperty;
import jp.lanlanex.movie.track.IMvTrack;

/**
 * The lip sync's presets as a choice among its properties: the first moves the mouth from its own
 * value (relative), the second sets it within the mouth's range (absolute).
 */
class LipSyncPresetProperty
  extends EffectProperty
{
  final MvEffect_LipSync effect;
  
  LipSyncPresetProperty(IMvTrack ctx, MvEffect_LipSync effect)
  {
    super(ctx, "preset", "Preset");
    this.effect = effect;
  }
  
  @Override
  public void addEditors(Container panel, int frame)
  {
    addLabel(panel, "");
    final JComboBox combo = new JComboBox(MvEffect_LipSync.presets);
    // The choice is not keyed: the frame is unused, and the flag applies to the whole effect.
    combo.setSelectedIndex(effect.relative ? 0 : 1);
    // Choosing the preset whose id is 0 sets relative; any other id clears it.
    combo.addActionListener(e -> effect.relative = ((LipSyncPreset)combo.getSelectedItem()).id == 0);
    panel.add(combo);
  }
}
