/*
 * Listener for NodeEvent notifications, delivered through the single handleNodeEvent callback.
 */
package jp.telvifen.cubism.ui.partsTree;

import java.util.EventListener;

public interface NodeListener extends EventListener {

  public void handleNodeEvent(NodeEvent te) ;
}
