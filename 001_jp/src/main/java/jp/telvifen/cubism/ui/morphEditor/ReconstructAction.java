/*
 * Resets the selected morph through the panel, then repaints the canvas controller so the rebuilt
 * mesh shows at once.
 */
package jp.telvifen.cubism.ui.morphEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Rebuilds the meshes of the selected morph from its points.
 */
class ReconstructAction implements ActionListener
{
	final MorphEditorPanel panel;

	ReconstructAction(MorphEditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.resetMorph();
		panel.owner.canvasController.repaint();
	}
}
