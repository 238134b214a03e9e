/*
 * Tree node for a base-data creator, labelled with the creator name after one space and padded to
 * 30 characters. Its interpolatable children are built through NodeFactory only when Debug is
 * enabled. getAllowsChildren and isLeaf follow the same flag, so outside debug mode the node shows
 * as a leaf.
 */
package jp.telvifen.cubism.ui.partsTree;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.lanlanex.graphics.interpolate.IInterpolatable;
import jp.lanlanex.model3Dp.parts.base.creator.AbstractBaseDataCreator;
import jp.lanlanex.util.Debug;

class BaseDataCreatorNode extends ContainerNode {

  public BaseDataCreatorNode(AbstractBaseDataCreator c) {
    super(c);
  }

  public String toString() {
    AbstractBaseDataCreator c = (AbstractBaseDataCreator) getUserObject();
    return String.format(" %-30s", c.getName());
  }

  @Override
  public void loadChildren() {
    if(Debug.isEnabled()) {
      IInterpolatable[] dms = getCreator().getInterpolatables();
      for(int j=0;j<dms.length;j++) {
        DefaultMutableTreeNode node = NodeFactory.createNode(dms[j]) ;
        add(node);
      }    
    }

  }

  public AbstractBaseDataCreator getCreator() {
    return (AbstractBaseDataCreator) getUserObject();
  }

  public boolean getAllowsChildren() {
    return Debug.isEnabled() ;
  }

  public boolean isLeaf() {
    return !Debug.isEnabled() ;
  }

}
