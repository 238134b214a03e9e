/*
 * Tree node for a draw-data creator. It is labelled with the creator name or, when that is null or
 * empty, with the creator id. Its interpolatable children are added and shown only while Debug is
 * enabled, the same as in BaseDataCreatorNode.
 */
package jp.telvifen.cubism.ui.partsTree;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.lanlanex.graphics.interpolate.IInterpolatable;
import jp.lanlanex.model3Dp.parts.draw.creator.DrawDataCreator;
import jp.lanlanex.util.Debug;

class DrawDataCreatorNode extends ContainerNode {

  public DrawDataCreatorNode(DrawDataCreator c) {
    super(c);
  }

  public String toString() {
    DrawDataCreator c = (DrawDataCreator) getUserObject();
    String name = c.getName() ;
    if(name == null 
        || name.length()==0) {
      name = ""+c.getId() ;
    }
    // One leading space, then the name left-justified in a field at least 30 characters wide;
    // longer names are not cut.
    return String.format(" %-30s", name); 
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

  public boolean getAllowsChildren() {
    return Debug.isEnabled();
  }
  public boolean isLeaf() {
    return !Debug.isEnabled();
  }

  public DrawDataCreator getCreator() {
    return (DrawDataCreator) getUserObject();
  }

}
