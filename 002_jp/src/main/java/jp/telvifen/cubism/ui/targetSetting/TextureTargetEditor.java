/*
 * Opens a one-off editor for a single target, holding that target and the full target list for the
 * dialog's name check, and returns whether OK closed it. Any exception is printed and reported as
 * false.
 */
package jp.telvifen.cubism.ui.targetSetting;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;

import i18n.Messages;
import jp.lanlanex.model3Dp.exportSetting.ExportTarget;

/**
 * 出力対象を編集するダイアログ
 */
public class TextureTargetEditor {

	
	static final String TITLE = Messages.get("CUBI-0993");

	
	ExportTarget target;
	TextureTargetEditDialog dialog;
	
	ArrayList targets;
	
	private TextureTargetEditor() {

	}

	public static boolean showEditDialog(final Container parent, ArrayList targets, final ExportTarget target) {
		try {
			TextureTargetEditor editor = new TextureTargetEditor();
			editor.target =target;
			editor.targets =targets;
			// Taken before the dialog opens, since the dialog writes into the target while it is
			// shown.
			String name = target.getName();
			// ダイアログの生成

			if (parent instanceof Frame) {
				editor.dialog = new TextureTargetEditDialog(editor,(Frame) parent);
			} else {
				editor.dialog = new TextureTargetEditDialog(editor,(Dialog) parent);
			}

			editor.dialog.loadFromTarget();
			editor.dialog.setVisible(true);

			// 取り出し
			if (editor.dialog.isOk()) {

			} else {
				// Edit and Add of a texture wrote the typed name into target; Cancel puts it back.
				target.setName(name);
				return false;
			}
			
			// Writes the final typed name on OK.
			editor.dialog.saveToTarget();
			
			return true;
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	
	
	
}
