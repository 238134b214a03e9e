/*
 * Wraps a parts selection panel built from the model in an OK/Cancel dialog: showDialog restores
 * saved bounds, shows the dialog and returns whether OK was chosen. After that, getParts reads the
 * panel's selection.
 */
package jp.telvifen.cubism.ui.partsSetting;

import java.util.ArrayList;

import javax.swing.JFrame;

import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.util.DialogBounds;

public class PartsSettingChooser {
	Model model;
	PartsSelectionPanel helper;

	public PartsSettingChooser(Model model) {
		this.model = model;
		helper = new PartsSelectionPanel(model);
	}

	public boolean showDialog(JFrame frame) {
		PartsSettingDialog dlg = new PartsSettingDialog(this, frame);
		DialogBounds.restore("jp.lanlanex.model3Dp.app.ui.partsSetting.PartsSettingDialog", "dlg4", dlg, 500, 500);
		dlg.setVisible(true);
		return dlg.isOk();
	}

	/**
	 * Returns the same list object the selection panel holds.
	 */
	public ArrayList getParts() {
		return helper.selectedParts;
	}
}
