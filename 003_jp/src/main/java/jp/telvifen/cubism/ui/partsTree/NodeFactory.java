/*
 * Maps a model object to the matching tree node class. Container nodes build their children
 * through it, so repeated calls produce a whole subtree.
 */
package jp.telvifen.cubism.ui.partsTree;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.lanlanex.framework.range.Range;
import jp.lanlanex.model3Dp.parts.PartsData;
import jp.lanlanex.model3Dp.parts.base.creator.AbstractBaseDataCreator;
import jp.lanlanex.model3Dp.parts.base.creatorEnt.AbstractBaseCreatorEnt;
import jp.lanlanex.model3Dp.parts.draw.creator.DrawDataCreator;
import jp.lanlanex.model3Dp.parts.draw.data.IDrawData;

public class NodeFactory {

  public static DefaultMutableTreeNode createNode(Object o) {
    // The first matching instanceof wins, so an object of several listed types gets the earliest
    // node type. Anything else, null included, throws a RuntimeException.
    if (o instanceof Range)
      return new RangeNode((Range) o);
    else if (o instanceof IDrawData)
      return new DrawDataNode((IDrawData) o);
    else if (o instanceof DrawDataCreator)
      return new DrawDataCreatorNode((DrawDataCreator) o);
    else if (o instanceof AbstractBaseDataCreator)
      return new BaseDataCreatorNode((AbstractBaseDataCreator) o);
    else if (o instanceof AbstractBaseCreatorEnt)
      return new CreatorEntNode((AbstractBaseCreatorEnt) o);
    else if (o instanceof PartsData)
      return new PartsDataNode((PartsData) o);
    else
      throw new RuntimeException("Not supported node : " + o);
  }

}
