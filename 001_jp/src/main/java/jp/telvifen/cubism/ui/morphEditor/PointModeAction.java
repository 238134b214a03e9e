/*
 * Switches the editor that owns the panel to the point tool through setMode when the button fires.
 */
package jp.telvifen.cubism.ui.morphEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Chooses the points mode.
 */
class PointModeAction implements ActionListener
{
	final MorphEditorPanel panel;

	PointModeAction(MorphEditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.owner.setMode(EditTool.POINT);
	}
}
