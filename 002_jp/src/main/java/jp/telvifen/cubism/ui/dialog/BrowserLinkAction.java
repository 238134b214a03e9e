/*
 * Swing action whose name becomes its button text. Performing it opens the purchase page in a
 * browser, the same page whichever view owns it.
 */
package jp.telvifen.cubism.ui.dialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jp.telvifen.cubism.ExportLimits;
import jp.lanlanex.util.UtBrowser;

/**
 * ブラウザ起動のアクション
 */
class BrowserLinkAction extends AbstractAction {
	final TrialNoticeView owner;

	BrowserLinkAction(TrialNoticeView owner, String title) {
		super(title);
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		// ページを開く
		UtBrowser.open(ExportLimits.purchaseUrl);
	}
}
