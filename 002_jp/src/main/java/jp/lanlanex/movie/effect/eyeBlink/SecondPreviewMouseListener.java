/*
 * Links a preview to its choice by setting the panel's secondRadio directly, so that field must
 * stay visible within this package.
 */
package jp.lanlanex.movie.effect.eyeBlink;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on the second preview selects the radio button above it.
 */
class SecondPreviewMouseListener extends MouseAdapter {
  final EyeBlinkPanel panel;

  SecondPreviewMouseListener(EyeBlinkPanel panel) {
    this.panel = panel;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    panel.secondRadio.setSelected(true);
  }
}
