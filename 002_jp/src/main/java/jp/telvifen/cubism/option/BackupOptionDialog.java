/*
 * Edits backup settings in a tabbed dialog. It has a checkbox that turns backup on and off, plus
 * text fields for the interval in seconds and the memory cap in MB. loadValues copies the owner's
 * BackupOptions into the controls. saveValues writes them back only after canClose confirms that
 * both fields parse as integers. The checkbox listener and loadValues both keep the two fields
 * enabled exactly when the checkbox is selected.
 */
package jp.telvifen.cubism.option;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import jp.lanlanex.ui.layout.TableLayout;
import jp.lanlanex.ui.swing.BaseDialog;

class BackupOptionDialog extends BaseDialog {

	JTabbedPane tabs = new JTabbedPane();
	JCheckBox backupCheck = new JCheckBox(i18n.Messages.getByKey("CUBI-0643"));
	JTextField maxMemoryField = new JTextField();
	JTextField intervalField = new JTextField();
	
	/**
	 * Holds the settings object that loadValues and saveValues read and write through
	 * owner.settings.
	 */
	final BackupOptionEditor owner;
	
	public BackupOptionDialog(BackupOptionEditor owner, Frame frame) {
		super(frame, i18n.Messages.getByKey("CUBI-0364"), true);
		this.owner = owner;
		buildLayout();
	}
	
	private void buildLayout() {
		intervalField.setHorizontalAlignment(JTextField.RIGHT);
		maxMemoryField.setHorizontalAlignment(JTextField.RIGHT);
		// Greys out both number fields whenever backup is unticked, so the fields follow the
		// checkbox live while the dialog is open.
		backupCheck.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				boolean available = backupCheck.isSelected();
				maxMemoryField.setEnabled(available);
				intervalField.setEnabled(available);
			}
		});

		JPanel layoutPanel = new JPanel();
		TableLayout tl = new TableLayout(300, 0);
		layoutPanel.setLayout(tl);
		
		String i1 = "10,[100%],20"; // チェックボックス
		// The three bracketed cells match the three components added on each row: caption label,
		// text field, unit label.
		String i2 = "40,[100],[50],4,[20],20"; // ラベル、フィールド、単位
		
		tl.setColumns(i1);
		layoutPanel.add(backupCheck);
		
		tl.nextRow();
		tl.setColumns(i2);
		layoutPanel.add(new JLabel(i18n.Messages.getByKey("CUBI-0644")));
		layoutPanel.add(intervalField);
		layoutPanel.add(new JLabel(i18n.Messages.getByKey("CUBI-0645")));
		
		tl.nextRow();
		layoutPanel.add(new JLabel(i18n.Messages.getByKey("CUBI-0646")));
		layoutPanel.add(maxMemoryField);
		layoutPanel.add(new JLabel("MB"));
		
		tl.nextRow();
		tabs.addTab(i18n.Messages.getByKey("CUBI-0647"), layoutPanel);
		
		setContent(tabs);
	}
	
	public void loadValues() {
		backupCheck.setSelected(owner.settings.getBackupAvailable());
		// The enabled state is set here as well, because setSelected does not fire the action
		// listener registered in buildLayout.
		maxMemoryField.setEnabled(backupCheck.isSelected());
		intervalField.setEnabled(backupCheck.isSelected());
		maxMemoryField.setText(owner.settings.getMaxMemoryMB() + "");
		intervalField.setText(owner.settings.getIntervalSec() + "");
	}
	
	public void saveValues() {
		// Re-runs the integer check and returns with all three settings unchanged if it fails, so
		// the parseInt calls below only see validated text.
		if (!canClose(false)) {
			return;
		}
		
		owner.settings.setBackupAvailable(backupCheck.isSelected());
		owner.settings.setMaxMemoryMB(Integer.parseInt(maxMemoryField.getText()));
		owner.settings.setIntervalSec(Integer.parseInt(intervalField.getText()));
	}
	
	@Override
	protected boolean canClose(boolean intent) {
		// 値が整数であるかを確認して整数でなければハジく
		try {
			if (backupCheck.isEnabled()) {
				Integer.parseInt(maxMemoryField.getText());
				Integer.parseInt(intervalField.getText());
			}
		}
		catch (NumberFormatException e) {
			// Keeps the dialog open on bad input: for example, "1.5" or an empty field throws in
			// parseInt and ends up here.
			return false;
		}
		return super.canClose(intent);
	}
}
