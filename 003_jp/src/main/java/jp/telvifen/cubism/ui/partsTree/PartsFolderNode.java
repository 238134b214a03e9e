/*
 * Folder node whose user object is a PartsFolderData of the part, label and editable flag. The
 * part is also kept directly for getPartsData.
 */
package jp.telvifen.cubism.ui.partsTree;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.lanlanex.model3Dp.parts.PartsData;

class PartsFolderNode extends DefaultMutableTreeNode {

  PartsData partsData ;
  
  public PartsFolderNode(PartsData partsData,String label, boolean editable) {
    super(new PartsFolderData(partsData,label,editable));
    this.partsData = partsData ;
  }

  public PartsData getPartsData() {
    return partsData;
  }

  public String toString() {
    return super.toString();
  }
  
}
