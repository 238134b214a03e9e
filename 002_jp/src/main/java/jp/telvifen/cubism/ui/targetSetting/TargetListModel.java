/*
 * Presents the controller's targets to a JList by reading controller.targets on each call and
 * showing each target's name; notifyChanged must be called after the list grows or shrinks.
 */
package jp.telvifen.cubism.ui.targetSetting;

import javax.swing.AbstractListModel;

import jp.lanlanex.model3Dp.exportSetting.ExportTarget;

class TargetListModel extends AbstractListModel
{
	final TargetSettingController controller;
	
	TargetListModel(TargetSettingController controller) {
		this.controller =controller;
	}
	
	// リストの数
	public int getSize()
	{
		return controller.targets.size();
	}
	public Object getElementAt(int i)
	{
		ExportTarget t = (ExportTarget)controller.targets.get(i);
		return  t.getName();
	}

	// リストの再描画
	public void notifyChanged() {
		super.fireContentsChanged(this, 0, controller.targets.size() - 1);
	}
	
}
