/*
 * Forwards the button's action to the panel's undo, which holds the logic; the event is ignored.
 */
package jp.telvifen.cubism.ui.morphEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Undoes the last edit of the mesh.
 */
class UndoAction implements ActionListener
{
	final MorphEditorPanel panel;

	UndoAction(MorphEditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.undo();
	}
}
