/*
 * Forwards the button's action to the panel's redo, which holds the logic; the event itself is
 * ignored.
 */
package jp.telvifen.cubism.ui.morphEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Redoes the last undone edit of the mesh.
 */
class RedoAction implements ActionListener
{
	final MorphEditorPanel panel;

	RedoAction(MorphEditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.redo();
	}
}
