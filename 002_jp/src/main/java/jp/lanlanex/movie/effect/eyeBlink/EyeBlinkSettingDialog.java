/*
 * Holds the blink effect, scene and model track being edited, together with the panel built from
 * them, and shows that panel in an OK/Cancel dialog. showDialog renders the previews, shows the
 * dialog and, on OK, copies the panel's selection into the effect.
 */
package jp.lanlanex.movie.effect.eyeBlink;

import java.awt.Frame;

import jp.lanlanex.movie.scene.MvScene;
import jp.lanlanex.movie.track.MvTrack_Live2DModel;
import jp.lanlanex.ui.swing.OkCancelDialog;

public class EyeBlinkSettingDialog {

  MvEffect_EyeBlink effect;
  MvScene scene;
  MvTrack_Live2DModel track;

  public EyeBlinkSettingDialog(MvScene scene, MvTrack_Live2DModel track, MvEffect_EyeBlink e) {
    effect = e;
    this.scene = scene;
    this.track = track;
    // The panel reads track while building, so track must be assigned first.
    panel = new EyeBlinkPanel(this);
  }

  public boolean showDialog(Frame owner) {
    OkCancelDialog d = new OkCancelDialog(owner, i18n.Messages
        .getString("CUBI-0163")) {
      // Refuses to close while either combo has no selection, then defers to the standard check.
      @Override
      protected boolean canClose(boolean isCloseButtonPressed) {
        // 左目配列Indexを検査
        if (EyeBlinkSettingDialog.this.panel.leftEyeCombo.getSelectedIndex() < 0)
          return false;
        // 右目配列Indexを検査
        if (EyeBlinkSettingDialog.this.panel.rightEyeCombo.getSelectedIndex() < 0)
          return false;

        return super.canClose(isCloseButtonPressed);
      }
    };

    panel.refresh();
    d.setContent(panel);
    d.pack();

    d.setVisible(true);
    // canClose already required both selections, so the result of applyToEffect is not checked.
    if (d.isOk()) {
      panel.applyToEffect();
      return true;
    }
    else {
      return false;
    }
  }

  EyeBlinkPanel panel;

}
