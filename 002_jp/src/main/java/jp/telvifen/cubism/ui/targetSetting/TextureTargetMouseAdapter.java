/*
 * Calls the dialog's editSelected whenever a mouse press, release or click reports a click count
 * of 2, each handler checking on its own.
 */
package jp.telvifen.cubism.ui.targetSetting;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TextureTargetMouseAdapter extends MouseAdapter {

	final TextureTargetEditDialog owner;
	
	TextureTargetMouseAdapter(TextureTargetEditDialog d) {
		owner =d;

	}
	
	public void mouseReleased(MouseEvent e) {
		
	// ダブルクリック
		if (e.getClickCount() == 2) {
			owner.editSelected();
		}
	}

	public void mousePressed(MouseEvent e) {

		// ダブルクリック
		if (e.getClickCount() == 2) {
			owner.editSelected();
		}

	}
	
	
	public void mouseClicked(MouseEvent e) {
		
	// ダブルクリック
		if (e.getClickCount() == 2) {
			owner.editSelected();
		}
	}
	
	
}
