/*
 * Keeps the texture manager given at construction and passes that same manager to the owning
 * editor's applyTexture each time the action fires; the event is unused.
 */
package jp.telvifen.cubism.ui.morphEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Picks one of the model's textures and sets it on every edited morph.
 */
class SelectTextureAction implements ActionListener
{
	final MorphEditorPanel panel;
	final TextureManager textureManager;

	SelectTextureAction(MorphEditorPanel panel, TextureManager textureManager) {
		this.panel = panel;
		this.textureManager = textureManager;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.owner.applyTexture(textureManager);
	}
}
