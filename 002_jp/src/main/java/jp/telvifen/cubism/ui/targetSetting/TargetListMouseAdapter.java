/*
 * A double click on the target list runs the dialog's editSelected, which edits the selected
 * target or does nothing without a selection.
 */
package jp.telvifen.cubism.ui.targetSetting;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TargetListMouseAdapter extends MouseAdapter {
	final TargetSettingDialog owner;

	TargetListMouseAdapter(TargetSettingDialog d) {
		owner = d;
	}

	public void mouseClicked(MouseEvent e) {

		// ダブルクリックされたら選択して、編集ダイアログを開く
		if (e.getClickCount() == 2) {
			owner.editSelected();
		}
	}
}
