/*
 * Tree node for a parameter Range. It is labelled with its minimum and maximum, each passed
 * through NumberUtil.format with 4, followed by the parameter. Its children are always loaded: the
 * range's interpolatables, built through NodeFactory.
 */
package jp.telvifen.cubism.ui.partsTree;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.lanlanex.framework.range.Range;
import jp.lanlanex.graphics.interpolate.IInterpolatable;
import jp.lanlanex.util.NumberUtil;

import i18n.Messages;

class RangeNode extends ContainerNode {

  public RangeNode(Range range) {
    super(range);
  }

  public String toString() {
    Range range = (Range) getUserObject();
    String minMaxString = Messages.getString("CUBI-0779") + NumberUtil.format(range.getMin(), 4)
        + Messages.getString("CUBI-0780") + NumberUtil.format(range.getMax(), 4) + "]";
    return minMaxString + " : " + range.getParam().toString();
  }

  @Override
  public void loadChildren() {
    IInterpolatable[] ranges = getRange().getInterpolatables();
    for(int i=0; i < ranges.length; i++) {
      DefaultMutableTreeNode node = NodeFactory.createNode(ranges[i]) ;
      add(node);
    }
  }

  public Range getRange() {
    return (Range) getUserObject();
  }

}
