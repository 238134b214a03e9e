/*
 * Leaf node for a creator entry, labelled with the localized "CUBI-0782" message, the same key
 * PartsDataNode uses for its base-creator folder.
 */
package jp.telvifen.cubism.ui.partsTree;

import jp.lanlanex.model3Dp.parts.base.creatorEnt.AbstractBaseCreatorEnt;

import i18n.Messages;

class CreatorEntNode extends LeafNode {

  public CreatorEntNode(AbstractBaseCreatorEnt en) {
    super(en);
  }

  public String toString() {
    return Messages.getString("CUBI-0782");
  }
}
