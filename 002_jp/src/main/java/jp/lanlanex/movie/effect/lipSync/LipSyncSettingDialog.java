/*
 * Holds the lip-sync effect, scene and model track being edited, together with the panel built
 * from them, and shows that panel in an OK/Cancel dialog. showDialog renders the preview, shows
 * the dialog and, on OK, copies the panel's selection into the effect.
 */
package jp.lanlanex.movie.effect.lipSync;

import i18n.Messages;

import java.awt.Frame;

import jp.lanlanex.movie.scene.MvScene;
import jp.lanlanex.movie.track.MvTrack_Live2DModel;
import jp.lanlanex.ui.swing.OkCancelDialog;

public class LipSyncSettingDialog {

  MvEffect_LipSync effect;
  MvScene scene;
  MvTrack_Live2DModel track;

  LipSyncPanel panel;

  public LipSyncSettingDialog(MvScene s, MvTrack_Live2DModel t, MvEffect_LipSync e) {
    effect = e;
    scene = s;
    track = t;
    // The panel reads scene and track while building, so both must be assigned first.
    panel = new LipSyncPanel(this);
  }

  // Parameter
  static int previewSize = 400;

  public boolean showDialog(Frame owner) {
    // canClose blocks closing while the parameter combo or the track combo is empty. The track
    // combo is empty when the scene has no other sound track.
    OkCancelDialog d = new OkCancelDialog(owner, Messages.getString("CUBI-0162")) {
      @Override
      protected boolean canClose(boolean isCloseButtonPressed) {
        // パラメータ配列Indexを検査
        if (LipSyncSettingDialog.this.panel.lipSyncParamCombo.getSelectedIndex() < 0)
          return false;

        // トラック配列Indexを検査
        if (LipSyncSettingDialog.this.panel.trackCombo.getSelectedIndex() < 0)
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

}
