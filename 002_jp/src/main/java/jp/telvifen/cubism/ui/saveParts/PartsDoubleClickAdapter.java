/*
 * On a double click, copies the list's current selection into the selector and confirms the dialog
 * with OK only when that selection holds at least one part.
 */
package jp.telvifen.cubism.ui.saveParts;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PartsDoubleClickAdapter extends MouseAdapter {
	final PartsListDialog owner;
	
	PartsDoubleClickAdapter(PartsListDialog parent) {
		owner = parent;
	}

	public void mouseClicked(MouseEvent e) {
		// ダブルクリックで選択を確定
		if (e.getClickCount() == 2) {

			owner.updateSelection();

			if (owner.selector.selectedParts.length > 0) {
				owner.doOk();
			}
		}		
	}
}
