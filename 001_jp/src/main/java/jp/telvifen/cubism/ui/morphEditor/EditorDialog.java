/*
 * Dialog that keeps a reference to the MorphEditor2 it shows and passes the frame and title on to
 * BaseDialog.
 */
package jp.telvifen.cubism.ui.morphEditor;

import java.awt.Frame;

import jp.lanlanex.ui.swing.BaseDialog;

class EditorDialog extends BaseDialog
{
	private static final long serialVersionUID = 1L;

	final MorphEditor2 owner;

	EditorDialog(MorphEditor2 owner, Frame frame, String string)
	{
		super(frame, string);
		this.owner = owner;

	}
}
