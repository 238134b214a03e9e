package jp.lanlanex.ui.swing;

import java.awt.Window;

/**
 * A BaseDialog closed by OK or Cancel; isOk tells which.
 */
public class OkCancelDialog extends BaseDialog {

	public OkCancelDialog( Window owner , String title ) {
		super( owner , title );
	}
}
