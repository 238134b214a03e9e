/*
 * Copies the checkbox's current state into the edit model, whose setter refreshes the canvas;
 * unlike the point-index option, it is not saved.
 */
package jp.telvifen.cubism.ui.morphEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows or hides the mesh's lines.
 */
class ShowMeshAction implements ActionListener
{
	final MorphEditorPanel panel;

	ShowMeshAction(MorphEditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.owner.editState.setShowMesh(panel.showMeshCheckBox.isSelected());
	}
}
