/*
 * Tree node for one PartsData, labelled with its name padded to 30 characters and prefixed with "*
 * " when the part is marked. Its children are always two folders: an editable one with the
 * base-data creators and a non-editable one with the draw-data creators. Both are filled through
 * NodeFactory.
 */
package jp.telvifen.cubism.ui.partsTree;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.lanlanex.model3Dp.parts.PartsData;
import jp.lanlanex.model3Dp.parts.base.creator.IBaseDataCreator;
import jp.lanlanex.model3Dp.parts.draw.creator.DrawDataCreator;

import i18n.Messages;

class PartsDataNode extends ContainerNode {

  public PartsDataNode(PartsData pd) {
    super(pd);
  }

  public String toString() {
    PartsData pd = (PartsData) getUserObject();
    return String.format("  %s%-30s", 
        pd.isMarked()?"* ":"",
        pd.getName()
        );
  }

  @Override
  public void loadChildren() {
      {
        PartsData pd = getPartsData();
        DefaultMutableTreeNode tn = new BaseCreatorFolderNode(this,pd,Messages.getString("CUBI-0782"),true) ;
        tn.setAllowsChildren(true);
        add(tn);

        IBaseDataCreator[] dms = pd.getBaseDataCreators();
        // Creators are added in array order, so a creator's index in its folder equals its array
        // index. PartsTreeDropHandler uses that sibling index as a model position.
        for(int j=0;j<dms.length;j++) {
          DefaultMutableTreeNode node = NodeFactory.createNode(dms[j]) ;
          tn.add(node);
        }
      }
      {
        PartsData pd = getPartsData();
        DefaultMutableTreeNode tn = new DrawDataFolderNode(this,pd,Messages.getString("CUBI-0549"),false) ;
        tn.setAllowsChildren(true);
        add(tn);

        DrawDataCreator[] dms = pd.getDrawDataCreators();
        for(int j=0;j<dms.length;j++) {
          DefaultMutableTreeNode node = NodeFactory.createNode(dms[j]) ;
          tn.add(node);
        }
      }
  }

  public PartsData getPartsData() {
    return (PartsData) getUserObject();
  }

}
