/*
 * A listener that switches the panel's owner to the add-points tool when fired; it holds only the
 * panel.
 */
package jp.telvifen.cubism.ui.morphEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Chooses the add-points mode.
 */
class AddPointsModeAction implements ActionListener
{
	final MorphEditorPanel panel;

	AddPointsModeAction(MorphEditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.owner.setMode(EditTool.ADD_POINTS);
	}
}
