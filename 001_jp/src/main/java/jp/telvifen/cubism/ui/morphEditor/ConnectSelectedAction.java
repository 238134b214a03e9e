/*
 * Mirrors the connect-selected checkbox into the edit state and the settings store when toggled.
 */
package jp.telvifen.cubism.ui.morphEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jp.lanlanex.util.SettingsStore;

/**
 * Joins new and moved points to the selected points in range, or not; kept in settings.
 */
class ConnectSelectedAction implements ActionListener
{
	final MorphEditorPanel panel;

	ConnectSelectedAction(MorphEditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean b = panel.connectSelectedCheckBox.isSelected();
		panel.owner.editState.setConnectSelectedPoints(b);
		// The node and key are stored exactly as written, so anything reading this setting has to
		// use the same spelling.
		SettingsStore.put("jp.telvifen.cubism.ui.morphEditor.MorphEditor.MyPanel", "checkConnectSeletedPoints", Boolean.valueOf(b));
	}
}
