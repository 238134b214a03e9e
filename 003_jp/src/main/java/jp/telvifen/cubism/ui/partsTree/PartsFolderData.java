/*
 * Pairs a part with a display label and an editable flag; toString returns the label, so a tree
 * that shows this object displays that label.
 */
package jp.telvifen.cubism.ui.partsTree;

import jp.lanlanex.model3Dp.parts.PartsData;

/**
 * The user object of a folder row of a part: its label, the part, whether the folder is editable.
 */
public class PartsFolderData {
  final PartsData partsData;
  final String label;
  final boolean editable;

  public PartsFolderData(PartsData partsData, String label, boolean editable) {
    this.partsData = partsData;
    this.label = label;
    this.editable = editable;
  }

  public String toString() {
    return label;
  }
}
