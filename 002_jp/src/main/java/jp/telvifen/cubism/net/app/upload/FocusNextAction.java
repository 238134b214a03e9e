/*
 * Swing action that passes keyboard focus from the dialog's description area to the next
 * component, so Tab moves on instead of being typed into the area.
 */
package jp.telvifen.cubism.net.app.upload;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
class FocusNextAction extends AbstractAction {

	/**
	 * Bound to Tab in the description area. It moves focus on to the next field.
	 */
	FocusNextAction(UploadDialog parent) {
		this.parent = parent;
	}

	public void actionPerformed(ActionEvent e) {
		parent.descriptionArea.transferFocus();
	}

	final UploadDialog parent;

}
