package jp.telvifen.cubism.ui.partsTree;

import jp.lanlanex.model3Dp.parts.base.creatorEnt.AbstractBaseCreatorEnt;

import messages.MessageTable;

class CreatorEntNode extends LeafNode {

  public CreatorEntNode(AbstractBaseCreatorEnt en) {
    super(en);
  }

  /**
   * The label is the same fixed message-table string for every entry.
   */
  public String toString() {
    AbstractBaseCreatorEnt en = (AbstractBaseCreatorEnt) getUserObject();
    return MessageTable.getString("CUBI-0782");
  }
}
