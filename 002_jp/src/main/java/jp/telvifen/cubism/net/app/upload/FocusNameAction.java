/*
 * Swing action that moves keyboard focus to the owning upload dialog's name field, printing and
 * swallowing any exception the focus request throws.
 */
package jp.telvifen.cubism.net.app.upload;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
class FocusNameAction extends AbstractAction {

	FocusNameAction(UploadDialog parent) {
		this.parent = parent;
	}

	public void actionPerformed(ActionEvent e) {

		try {

			parent.nameField.requestFocus();

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	final UploadDialog parent;

}
