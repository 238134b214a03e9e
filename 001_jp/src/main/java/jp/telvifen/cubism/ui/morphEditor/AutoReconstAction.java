/*
 * Copies the checkbox's state into the edit state and into the settings store each time the box is
 * toggled.
 */
package jp.telvifen.cubism.ui.morphEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jp.lanlanex.util.SettingsStore;

/**
 * Whether the automatic polygon replaces the whole mesh; kept in settings.
 */
class AutoReconstAction implements ActionListener
{
	final MorphEditorPanel panel;

	AutoReconstAction(MorphEditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean b = panel.autoReconstCheckBox.isSelected();
		panel.owner.editState.setAutoPolygonReconst(b);
		// The value is read from the box itself, so both copies match what the user saw at the
		// click.
		SettingsStore.put("jp.telvifen.cubism.ui.morphEditor.MorphEditor", "checkAutoPolygonReconst", Boolean.valueOf(b));
	}
}
