/*
 * Leaf node for one draw-data object, always labelled with the fixed text "IDrawData".
 */
package jp.telvifen.cubism.ui.partsTree;

import jp.lanlanex.model3Dp.parts.draw.data.IDrawData;

class DrawDataNode extends LeafNode {

  public DrawDataNode(IDrawData dm) {
    super(dm);
  }

  public String toString() {
    return "IDrawData" ;
  }
  
}
