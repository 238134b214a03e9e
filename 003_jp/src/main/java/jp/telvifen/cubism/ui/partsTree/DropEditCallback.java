/*
 * Edit listener that PartsTreeDropHandler attaches to a drop's group edit. On each event it
 * refreshes the views and then repaints, whatever the event contains.
 */
package jp.telvifen.cubism.ui.partsTree;

import jp.telvifen.cubism.AppUpdater;
import jp.lanlanex.ui.undo.EditEvent;
import jp.lanlanex.ui.undo.EditListener;

class DropEditCallback implements EditListener{
  final PartsTreeDropHandler owner;


  DropEditCallback(PartsTreeDropHandler owner) {
    this.owner = owner;
  }


  @Override
  public void editPerformed(EditEvent edit) {
    AppUpdater.updateViews();
    AppUpdater.repaint();
  }
}
