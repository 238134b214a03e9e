/*
 * Maps key presses to editing tools for a MorphEditor2. Each of A, D, F, G and E first selects the
 * matching mode button in the owner's panel and then sets that tool on the owner, so the button
 * and the edit state agree. Key releases and typed keys are ignored.
 */
package jp.telvifen.cubism.ui.morphEditor;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class ModeKeyListener implements KeyListener
{
	final MorphEditor2 owner;

	ModeKeyListener(MorphEditor2 owner) {
		super();
		this.owner =owner;
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if(e.getKeyCode() == KeyEvent.VK_A) {
			this.owner.editorPanel.pointModeButton.setSelected(true);
			this.owner.setMode(EditTool.POINT);
		} else if(e.getKeyCode() == KeyEvent.VK_D) {
			this.owner.editorPanel.lineModeButton.setSelected(true);
			this.owner.setMode(EditTool.LINE);
		} else if(e.getKeyCode() == KeyEvent.VK_F) {
			this.owner.editorPanel.editModeButton.setSelected(true);
			this.owner.setMode(EditTool.EDIT);
		} else if(e.getKeyCode() == KeyEvent.VK_G) {
			this.owner.editorPanel.addPointsButton.setSelected(true);
			this.owner.setMode(EditTool.ADD_POINTS);
		} else if(e.getKeyCode() == KeyEvent.VK_E) {
			this.owner.editorPanel.deletePointsButton.setSelected(true);
			this.owner.setMode(EditTool.DELETE_POINTS);
		}
		// Runs on every key press, including keys that change no mode.
		owner.editorPanel.repaint();
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}
}
