/*
 * Opens the target settings dialog on the list returned by TargetListUtil.copyTargets and reports
 * whether OK closed it; the passed list is kept in sourceTargets. A parent that is neither Frame
 * nor Dialog fails the cast, which is caught and printed, and the method returns false.
 */
package jp.telvifen.cubism.ui.targetSetting;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;

import i18n.Messages;
import jp.lanlanex.ui.setting.Settings;
import jp.lanlanex.ui.setting.TargetListUtil;

public class TargetSettingController {

	static final String TITLE = Messages.get("CUBI-0360");
	
	ArrayList sourceTargets;
	ArrayList targets;
	TargetSettingDialog dialog;
	
	public TargetSettingController() {

	}

	/**
	 * Works only after showDialog has created the dialog.
	 */
	public ArrayList getTargets() {
		dialog.commitEdits();
		return targets;
	}
	
	public boolean showDialog(Container parent, ArrayList targets) {
		try {
			Settings setting = Settings.getInstance();
			sourceTargets =targets;
			this.targets = TargetListUtil.copyTargets(targets, setting);
			// ダイアログの生成
			if (parent instanceof Frame) {
				dialog = new TargetSettingDialog(this, (Frame)parent);
			} else {
				dialog = new TargetSettingDialog(this, (Dialog)parent);
			}
			
			dialog.refresh();
			dialog.setVisible(true);
			
			
			// 取り出し
			if (dialog.isOk()) {
				
			} else {
				return false;
			}

			dialog.commitEdits();
			return true;
			
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	
	
	
}
