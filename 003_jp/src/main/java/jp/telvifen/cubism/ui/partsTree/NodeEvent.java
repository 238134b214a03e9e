/*
 * Carries a parts tree node as the event source, which listeners read back through getSource.
 */
package jp.telvifen.cubism.ui.partsTree;

import java.util.EventObject;

/**
 * Tells a NodeListener about a node of the parts tree.
 */
public class NodeEvent extends EventObject {

  public NodeEvent(Object node) {
    super(node);
  }
}
