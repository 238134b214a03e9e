/*
 * Holds the two avatar-parts export settings, texture clipping and target size, and persists them
 * in SettingsStore under one fixed section key. showDialog seeds an ExportDialog from the stored
 * values, shows it, and on approval copies the checkbox and combo selection into the fields. The
 * getters only read those fields, so they reflect a choice only after showDialog has returned.
 */
package jp.telvifen.cubism.ui.partsTree;

import java.awt.Frame;

import jp.lanlanex.util.SettingsStore;

public class AvatarPartsExportOptions {

  /**
   * Items of the size combo; a stored size that matches none of them is not selected there.
   */
  public static final Integer[] TARGET_SIZES = new Integer [] {512,1024,2048} ;

  boolean checkTextureClip ;

  int targetSize;

  public static int loadTargetSize() {
    // The cast expects an Integer, which saveTargetSize stores; 1024 is returned when nothing is
    // stored yet.
    return (Integer)SettingsStore.get("jp.telvifen.cubism.ui.drawDataTree.AvatarPartsExportDialog",
        "targetSize", 1024);
  }
  public static boolean loadTextureClip() {
    // Defaults to true when no value has been stored under this key.
    return (Boolean)SettingsStore.get("jp.telvifen.cubism.ui.drawDataTree.AvatarPartsExportDialog",
        "checkTextureClipTexture", true);
  }
  public static void saveTargetSize(int size) {
    SettingsStore.put("jp.telvifen.cubism.ui.drawDataTree.AvatarPartsExportDialog",
        "targetSize", size);
  }
  
  /**
   * Both settings are written to SettingsStore only when the dialog is approved. Cancelling keeps
   * the stored values.
   */
  public boolean showDialog(Frame parent) {
    
    ExportDialog d = new ExportDialog(this,parent);
    {
      // Replaces the true that ExportDialog.initPanel sets, so the checkbox opens with the last
      // approved choice.
      boolean checkTextureClip = (Boolean) SettingsStore.get("jp.telvifen.cubism.ui.drawDataTree.AvatarPartsExportDialog",
          "checkTextureClipTexture",true);
      d.checkBox.setSelected(checkTextureClip);
    }
    d.setVisible(true);
    if(d.isOk()) {
      checkTextureClip = d.checkBox.isSelected() ;
      SettingsStore.put("jp.telvifen.cubism.ui.drawDataTree.AvatarPartsExportDialog",
          "checkTextureClipTexture",checkTextureClip);

      targetSize = (Integer)d.sizeCombo.getSelectedItem() ;
      saveTargetSize(targetSize);


      return true ;
    }else {
      // After a cancel getTargetSize returns -1, while isCheckTextureClip keeps whatever value it
      // held before.
      targetSize = -1;
      return false ;
    }
  }
  public boolean isCheckTextureClip() {
    return checkTextureClip;
  }
  public int getTargetSize() {
    return targetSize;
  }
}
