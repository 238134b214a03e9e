/*
 * Puts the chooser's own selection panel into an OK/Cancel dialog, so the dialog's close check and
 * the chooser's getParts read the same selectedParts list.
 */
package jp.telvifen.cubism.ui.partsSetting;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

import i18n.Messages;
import jp.lanlanex.ui.swing.OkCancelDialog;

class PartsSettingDialog extends OkCancelDialog {
	final PartsSettingChooser owner;
	
	public PartsSettingDialog(PartsSettingChooser owner, JFrame frame) {
		super(frame,Messages.get("CUBI-0397"));
		this.owner = owner;
		buildContent();
	}

	private void buildContent() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(owner.helper.getComponent(), BorderLayout.CENTER);
		setContent(panel);
	}

	// refuses to close while the parts list is empty
	@Override
	protected boolean canClose(boolean term) {
		// The empty check ignores term, so it applies however canClose is reached; only a
		// non-empty list is passed on to the base class's decision.
		if (owner.helper.selectedParts.size() < 1)
			return false;
		return super.canClose(term);
	}
}
