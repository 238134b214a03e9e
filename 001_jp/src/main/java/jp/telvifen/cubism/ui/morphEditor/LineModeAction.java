/*
 * Switches the panel's owner to the line tool when fired; it holds only the panel.
 */
package jp.telvifen.cubism.ui.morphEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Chooses the lines mode.
 */
class LineModeAction implements ActionListener
{
	final MorphEditorPanel panel;

	LineModeAction(MorphEditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.owner.setMode(EditTool.LINE);
	}
}
