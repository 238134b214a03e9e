/*
 * Folder node under a PartsDataNode that holds its draw-data creators. It is created non-editable,
 * keeps a reference to the owning node and never reports itself as a leaf.
 */
package jp.telvifen.cubism.ui.partsTree;

import jp.lanlanex.model3Dp.parts.PartsData;

class DrawDataFolderNode extends PartsFolderNode {

  final PartsDataNode owner ;

  DrawDataFolderNode(PartsDataNode owner,PartsData partsData,String label, boolean editable) {
    super(partsData,label,editable);
    this.owner = owner;
  }
  
  public boolean isLeaf() {
    return false; 
  }
}
