/*
 * Puts the panel's owner into the edit tool when fired; the listener holds only its panel.
 */
package jp.telvifen.cubism.ui.morphEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Chooses the edit (select and move) mode.
 */
class EditModeAction implements ActionListener
{
	final MorphEditorPanel panel;

	EditModeAction(MorphEditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.owner.setMode(EditTool.EDIT);
	}
}
