/*
 * Opens a fresh MorphEditor's texture picker for the owner's model and texture manager, with
 * loading allowed by the true flag.
 */
package jp.telvifen.cubism.ui.morphEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the texture picker with loading: a texture's picture can be replaced from a file.
 */
class EditTextureAction implements ActionListener
{
	final MorphEditorPanel panel;

	EditTextureAction(MorphEditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The canvas is refreshed only when the picker reports a change.
		if(new MorphEditor().selectTexture(panel.owner.model, panel.owner.textureManager, true)) {
			panel.owner.refresh();
		}
	}
}
