/*
 * Wraps a BackupOptions object and runs the backup dialog against it. Values are loaded before
 * showing and saved only on OK, and showDialog returns whether they were saved.
 */
package jp.telvifen.cubism.option;

import java.awt.Frame;

public class BackupOptionEditor {

	BackupOptions settings;
	
	public BackupOptionEditor(BackupOptions settings) {
		this.settings = settings;
	}
	
	public boolean showDialog(Frame owner) {
		BackupOptionDialog dialog = new BackupOptionDialog(this, owner);
		dialog.loadValues();
		dialog.setVisible(true);
		
		if (dialog.isOk()) {
			dialog.saveValues();
			return true;
		}
		
		return false;
	}
}
