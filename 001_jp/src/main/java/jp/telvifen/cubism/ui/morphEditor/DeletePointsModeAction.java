/*
 * Calls setMode with the delete-points tool on the panel's owner and holds no state but the panel.
 */
package jp.telvifen.cubism.ui.morphEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Chooses the delete-points mode; the first time it shows the hint.
 */
class DeletePointsModeAction implements ActionListener
{
	final MorphEditorPanel panel;

	DeletePointsModeAction(MorphEditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.owner.setMode(EditTool.DELETE_POINTS);
	}
}
