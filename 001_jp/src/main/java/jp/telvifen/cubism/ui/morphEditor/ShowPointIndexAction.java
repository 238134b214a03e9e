/*
 * Copies the checkbox state into the edit model, which refreshes the canvas, and saves the state
 * as a Boolean under a fixed settings key.
 */
package jp.telvifen.cubism.ui.morphEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jp.lanlanex.util.SettingsStore;

/**
 * Shows or hides the points' indices; kept in settings.
 */
class ShowPointIndexAction implements ActionListener
{
	final MorphEditorPanel panel;

	ShowPointIndexAction(MorphEditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean b = panel.showPointIndexCheckBox.isSelected();
		panel.owner.editState.setShowPointIndex(b);
		// The key here is a literal string rather than the canvas's SETTINGS constant that the
		// point size uses.
		SettingsStore.put("jp.telvifen.cubism.ui.morphEditor.MorphEditor.MyPanel", "checkShowPointIndex", Boolean.valueOf(b));
	}
}
