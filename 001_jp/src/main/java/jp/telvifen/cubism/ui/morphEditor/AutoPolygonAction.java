/*
 * Forwards the action to the owner's canvas controller, which builds the mesh; the listener itself
 * holds only the panel.
 */
package jp.telvifen.cubism.ui.morphEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Builds the mesh of the edited morph from the texture.
 */
class AutoPolygonAction implements ActionListener
{
	final MorphEditorPanel panel;

	AutoPolygonAction(MorphEditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.owner.canvasController.autoPolygon();
	}
}
