/*
 * Links a preview to its choice by setting the panel's firstRadio directly, so that field must
 * stay visible within this package.
 */
package jp.lanlanex.movie.effect.eyeBlink;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on the first preview selects the radio button above it.
 */
class FirstPreviewMouseListener extends MouseAdapter {
  final EyeBlinkPanel panel;

  FirstPreviewMouseListener(EyeBlinkPanel panel) {
    this.panel = panel;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    panel.firstRadio.setSelected(true);
  }
}
