/*
 * Lists the controller's targets and lets the user edit, add or delete them, each action working
 * directly on controller.targets, which the list model reads. Edit and add open
 * TextureTargetEditor on a target and act only when it returns true. After an add or delete the
 * list model is told that its contents changed; after an edit, which keeps the row count, only a
 * repaint is requested. Each action calls commitEdits first.
 */
package jp.telvifen.cubism.ui.targetSetting;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import i18n.Messages;
import jp.lanlanex.model3Dp.exportSetting.ExportTarget;
import jp.lanlanex.ui.border.CaptionBorder;
import jp.lanlanex.ui.button.TextButton;
import jp.lanlanex.ui.swing.BaseDialog;
import jp.lanlanex.util.UtGui;
import jp.lanlanex.util.DialogBounds;

class TargetSettingDialog extends BaseDialog
{
	
	private static final long serialVersionUID = 1L;
	
	// ターゲットの一覧
	TargetListModel listModel;
	JList targetList;
	JScrollPane scrollPane;
	
	
	// ボタン
	TextButton  addButton;
	TextButton  editButton;
	TextButton  deleteButton;
	
	
	final TargetSettingController controller;
	
	TargetSettingDialog(TargetSettingController controller, Frame parent) {
		super(parent, TargetSettingController.TITLE);
		this.controller =controller;
		listModel = new TargetListModel(controller);
		targetList = new JList(listModel);
		scrollPane = new JScrollPane(targetList);
		
		addButton = new TextButton(Messages.get("CUBI-0994"));
		editButton = new TextButton(Messages.get("CUBI-0839"));
		deleteButton = new TextButton(Messages.get("CUBI-0135"));
		
		buildLayout();
	}
	
	/**
	 * Same set-up as the Frame constructor, for a Dialog owner.
	 */
	TargetSettingDialog(TargetSettingController controller, Dialog parent) {
		super(parent, TargetSettingController.TITLE);
		this.controller = controller;

		listModel = new TargetListModel(controller);
		targetList = new JList(listModel);
		scrollPane = new JScrollPane(targetList);

		addButton = new TextButton(Messages.get("CUBI-0994"));
		editButton = new TextButton(Messages.get("CUBI-0839"));
		deleteButton = new TextButton(Messages.get("CUBI-0135"));

		buildLayout();
	}
	
	private void buildLayout() {
		// Restores saved bounds under this class name, or uses 300 x 300 when none are stored.
		DialogBounds.restore(getClass().getName(), "bounds2", this,  300, 300);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		
		// 編集ボタンの
		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				editSelected();
			}
		});
		

		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				addTarget();
			}
		});
		
		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				deleteSelected();
			}
		});
		
		targetList.addMouseListener(new TargetListMouseAdapter(this));
		
		
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(new CaptionBorder(Messages.get("CUBI-0995"), 5));
		
		JPanel targetPanel = new JPanel(new BorderLayout());
		targetPanel.add(scrollPane, BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(editButton);
		buttonPanel.add(addButton);
		buttonPanel.add(Box.createHorizontalStrut(10));
		buttonPanel.add(deleteButton);
		mainPanel.add(targetPanel, BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		setContent(mainPanel);
	}
	

	
	final void refresh() {
		
		
		
		
	}

	final void commitEdits() {

	}

	final void editSelected() {

		commitEdits();
		int idx = targetList.getSelectedIndex();
		if( idx < 0) return;
		
		
		// Row idx is element idx of controller.targets, because the list model reads that list
		// directly.
		ExportTarget t = (ExportTarget)controller.targets.get(idx);
		// The editor may change the name and textures of t in place; it refuses a name held by
		// another target.
		boolean b = TextureTargetEditor.showEditDialog(UtGui.getMainWindow(), controller.targets, t);
		if (!b) return;			// キャンセルされた
		
		// 変更されたのでリネームを行う
		t.setName(t.getName());
		
		// 変更の反映
		targetList.revalidate();
		targetList.repaint();
	}
	
	private void addTarget() {

		commitEdits();
		
		// A new target starts with the name Target and is not in controller.targets until the
		// checks pass.
		ExportTarget t = ExportTarget.create("Target");
		boolean b = TextureTargetEditor.showEditDialog(UtGui.getMainWindow(), controller.targets, t);
		if (!b) return;			// キャンセルされた
		
			// 重複チェック
			if (hasTargetNamed(t.getName())) {
				JOptionPane.showMessageDialog(UtGui.getMainWindow(),  
					Messages.get("CUBI-0996"));
				// 追加がキャンセルされる
				return;
			}
		
		// 追加されたのでリストに入れる
		controller.targets.add(t);

		
		// 変更の反映
		listModel.notifyChanged();
		targetList.revalidate();
		targetList.repaint();
	}

	/**
	 * Exact, case-sensitive match by linear scan; returns false for an empty list.
	 */
	private boolean hasTargetNamed(String name) {
		boolean b = false;
		for(int i=0;i<controller.targets.size();i++) {
			ExportTarget c = (ExportTarget)controller.targets.get(i);
			if (c.getName().equals(name)) {
				b = true;
				break;
			}
		}
		return b;
	}

	private void deleteSelected() {
		commitEdits();
		int idx = targetList.getSelectedIndex();
		if( idx < 0) return;
		
		
		// 該当するターゲットを調べて、システムものは削除しない
		{	
			ExportTarget t = (ExportTarget)controller.targets.get(idx);
			// System targets are never removed here; the message is shown and the list stays as it
			// was.
			if (t.isSystem()) {
				JOptionPane.showMessageDialog(UtGui.getMainWindow(),  
						Messages.get("CUBI-0997"));
				// 削除がキャンセルされる
				return;
			}
		}
		
		// リストから削除
		controller.targets.remove(idx);
		// Leaves no row selected after the removal.
		targetList.clearSelection();

		// 変更の反映
		listModel.notifyChanged();
		targetList.revalidate();
		targetList.repaint();
	}
	
	
	// Ok大択状態のチェック
	@Override
	protected boolean canClose(boolean result) {
		// Adds no rule of its own; the base class decides.
		return super.canClose(result);
	}
	

	
	
	
}
