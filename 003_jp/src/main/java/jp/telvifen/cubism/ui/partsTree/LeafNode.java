/*
 * Base for tree nodes that never accept children and are always leaves, labelled by default with
 * their user object's toString.
 */
package jp.telvifen.cubism.ui.partsTree;

import javax.swing.tree.DefaultMutableTreeNode;

abstract class LeafNode extends DefaultMutableTreeNode {

  public boolean getAllowsChildren() {
    return false;
  }

  public boolean isLeaf() {
    return true;
  }

  public LeafNode(Object userObject) {
    setUserObject(userObject);
  }

  public String toString() {
    return getUserObject().toString();
  }

}
