package jp.lanlanex.ui.swing;

import java.awt.Window;

/**
 * A form with OK and Cancel: BaseDialog's buttons, its canClose check and its isOk answer.
 */
public class OkCancelDialog extends BaseDialog {

	public OkCancelDialog( Window owner , String title ) {
		super( owner , title );
	}
}
