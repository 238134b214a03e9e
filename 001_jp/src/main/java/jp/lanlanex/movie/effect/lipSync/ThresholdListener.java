/*
 * Copies each new value into the static changeThreshold, shared by every lip sync effect; the
 * value must be a Number.
 */
package jp.lanlanex.movie.effect.lipSync;

import jp.lanlanex.value.event.ValueChangeEvent;
import jp.lanlanex.value.event.ValueChangeListener;

/**
 * Sets the lip sync's change threshold from its debug property.
 */
class ThresholdListener
  implements ValueChangeListener
{
  @Override
  public void valueChanged(ValueChangeEvent event)
  {
    MvEffect_LipSync.changeThreshold = ((Number)event.getValue()).doubleValue();
  }
}
