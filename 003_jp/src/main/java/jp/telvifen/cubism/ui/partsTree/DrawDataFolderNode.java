package jp.telvifen.cubism.ui.partsTree;

import jp.lanlanex.model3Dp.parts.PartsData;

class DrawDataFolderNode extends PartsFolderNode {

  final PartsDataNode owner ;

  DrawDataFolderNode(PartsDataNode owner,PartsData partsData,String string, boolean default1) {
    super(partsData,string,default1);
    this.owner = owner;
  }
  
  /**
   * Always shown as expandable, even with no draw data creators.
   */
  public boolean isLeaf() {
    return false; 
  }
}
