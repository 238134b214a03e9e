/*
 * Base for tree nodes that build their own children as soon as they are constructed.
 */
package jp.telvifen.cubism.ui.partsTree;

import javax.swing.tree.DefaultMutableTreeNode;

abstract class ContainerNode extends DefaultMutableTreeNode {

  public ContainerNode(Object userObject) {
    setUserObject(userObject);
    // This runs before any subclass constructor body, so loadChildren may use only the user object
    // set above.
    loadChildren();
  }

  public boolean getAllowsChildren() {
    return true;
  }

  public boolean isLeaf() {
    return false;
  }

  public abstract void loadChildren() ;

}
