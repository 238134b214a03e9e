/*
 * Copies the keep-bounds checkbox into the edit state and the settings store on each toggle.
 */
package jp.telvifen.cubism.ui.morphEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jp.lanlanex.util.SettingsStore;

/**
 * Whether the automatic polygon keeps the mesh's boundary points; kept in settings.
 */
class KeepBoundsAction implements ActionListener
{
	final MorphEditorPanel panel;

	KeepBoundsAction(MorphEditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean b = panel.keepBoundsCheckBox.isSelected();
		panel.owner.editState.setKeepBoundsVertex(b);
		// It shares the MorphEditor settings node with the auto-reconstruct option, under its own
		// key.
		SettingsStore.put("jp.telvifen.cubism.ui.morphEditor.MorphEditor", "checkKeepBoundsVertex", Boolean.valueOf(b));
	}
}
