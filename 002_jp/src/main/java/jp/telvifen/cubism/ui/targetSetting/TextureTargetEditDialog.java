/*
 * Edits one export target: its name in a text field and its textures in a list. loadFromTarget
 * fills both from editor.target, and the texture actions change the list model, copy it back into
 * the target with syncTargetTextures, and then reload. saveToTarget writes the typed name into the
 * target at once, before each texture edit or add and after OK. canClose refuses a name that
 * another target in editor.targets already has.
 */
package jp.telvifen.cubism.ui.targetSetting;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import i18n.Messages;
import jp.telvifen.cubism.ui.morphEditor.TextureExportEnt;
import jp.telvifen.cubism.ui.textureSetting.TextureEntryEditor;
import jp.lanlanex.model3Dp.exportSetting.ExportTarget;
import jp.lanlanex.ui.button.TextButton;
import jp.lanlanex.ui.swing.BaseDialog;
import jp.lanlanex.util.FontUtil;
import jp.lanlanex.util.InsetsUtil;
import jp.lanlanex.util.DialogBounds;

class TextureTargetEditDialog extends BaseDialog {

	private static final long serialVersionUID = 1L;

	// ボタン
	TextButton addButton = new TextButton(Messages.get("CUBI-0994"));
	TextButton editButton = new TextButton(Messages.get("CUBI-0839"));
	TextButton deleteButton = new TextButton(Messages.get("CUBI-0135"));

	JLabel nameLabel = new JLabel(Messages.get("CUBI-0764"));
	
	DefaultListModel textureListModel = new DefaultListModel();
	JList textureList = new JList(textureListModel);
	JScrollPane scrollPane = new JScrollPane(textureList);
	
	JTextField nameField = new JTextField(30);

	final TextureTargetEditor editor;
	
	TextureTargetEditDialog(TextureTargetEditor d, Frame parent) {
		super(parent, TextureTargetEditor.TITLE);
		editor = d;
		buildLayout();

	}

	TextureTargetEditDialog(TextureTargetEditor d, Dialog parent) {
		super(parent, TextureTargetEditor.TITLE);
		editor = d;
		buildLayout();
	}

	private void buildLayout() {
		// Restores saved bounds under a fixed key, defaulting to 600 x 500.
		DialogBounds.restore("jp.telvifen.cubism.ui.textureSetting.TextureSettingUI_View.MyDialog", "bounds", this, 600, 500);
		Font font = FontUtil.getFont(12);
		textureList.setFont( font );

		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		
		// 編集ボタンの
		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				editSelected();
			}
		});
		

		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				addTexture();
			}
		});
		
		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				deleteSelected();
			}
		});
		
		textureList.addMouseListener(new TextureTargetMouseAdapter(this));
		
		
		JPanel mainPanel = new JPanel(new BorderLayout());
		
		JPanel header = new JPanel(new FlowLayout(FlowLayout.LEFT));
		header.add(new JLabel(Messages.get("CUBI-0852")), BorderLayout.NORTH);
		header.add(nameField, BorderLayout.CENTER);
		mainPanel.add(header, BorderLayout.NORTH);
		
		JPanel textureSettingContainer = new JPanel(new BorderLayout());
		 
		JPanel textureSetting = new JPanel(new BorderLayout());
		 
		textureSetting.setBorder(new EmptyBorder(InsetsUtil.uniform(10)));
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(editButton);
		buttonPanel.add(addButton);
		buttonPanel.add(Box.createHorizontalStrut(10));
		buttonPanel.add(deleteButton);
		
		textureSetting.add(nameLabel, BorderLayout.NORTH);
		textureSetting.add(scrollPane, BorderLayout.CENTER);
		textureSetting.add(buttonPanel, BorderLayout.SOUTH);
		textureSettingContainer.add(textureSetting, BorderLayout.CENTER);
		
		mainPanel.add(textureSettingContainer, BorderLayout.CENTER);

		setContent(mainPanel);
	}
	


	/**
	 * Called before the dialog is shown and again after each add or delete; clearing the model
	 * first keeps rows from doubling.
	 */
	final void loadFromTarget() {
		// 名前
		nameField.setText(editor.target.getName());
		// For a system target the name field becomes read-only; each edit builds a new dialog, so
		// this does not carry over to other targets.
		if (editor.target.isSystem()) {
			// 名前変更は不可能
			nameField.setEditable(false);
		}

		// テクスチャ一覧
		textureListModel.clear();
		ArrayList textures = editor.target.getTextures();
		for(int i=0; i<textures.size(); i++) {
			TextureExportEnt t = (TextureExportEnt)textures.get(i);
			TextureListItem item = new TextureListItem(editor.target, t);
			textureListModel.addElement(item);
		}
	}

	final void saveToTarget() {
    editor.target.setName(nameField.getText());
	}

	final void editSelected() {
		
		// Writes the typed name first, so the nested editor is given the target with its current
		// name.
		saveToTarget();
		
		TextureListItem item = (TextureListItem)textureList.getSelectedValue();
		if(item == null) {
			return;
		}
		
		TextureEntryEditor.showDialog(this, item.texture, 
				"texture", editor.target);
	}
	
	private void addTexture() {

		saveToTarget();
		if (editor.target == null) {
			return;
		}
		
		// A new entry starts at size 1024 with file name tex.png and is added only if the editor
		// returns true.
		TextureExportEnt e = new TextureExportEnt( 1024, "tex.png");
		
		boolean b = TextureEntryEditor.showDialog(this, e, "texture", editor.target);
		if (b) {
			//  追加
			TextureListItem item = new TextureListItem(editor.target, e);
			// Inserts just below the selected row: with row 2 selected it goes to 3, and with
			// nothing selected -1 + 1 puts it at the top.
			textureListModel.add(textureList.getSelectedIndex()+1, item);
			syncTargetTextures();
			// Reloading rebuilds all rows from the target, so the list shows what the target now
			// holds.
			loadFromTarget();
		}
	}
	
  private void deleteSelected() {
  	// 選択されたアイテムを削除します。
  	int i = textureList.getSelectedIndex();
  	// Nothing is removed when no row is selected.
  	if(i<0) return;
  	
  	textureListModel.remove(i);
  	syncTargetTextures();
		loadFromTarget();
	}
  
  /**
   * Replaces the target's textures with a new list in list-model order; an empty model gives an
   * empty list.
   */
  private void syncTargetTextures() {
  	// リストモデルの内容をExportTargetへ反映する
  	ArrayList texs = new ArrayList();
  	for(int i=0; i<textureListModel.size(); i++) {
  		TextureListItem item = (TextureListItem)textureListModel.get(i);
  		texs.add(item.texture);
  	}
  	editor.target.setTextures(texs);
	}
	
	@Override
	protected boolean canClose(boolean result) {
		
		// Names compare exactly; e.g. with targets A and B, editing B and typing A refuses OK,
		// while keeping B passes because the edited target is skipped by identity.
		String name = nameField.getText();
		
		// 重複した名前がないかどうか？
		for (int i = 0; i < editor.targets.size(); i++) {
			ExportTarget t = (ExportTarget) editor.targets.get(i);
			if (t == editor.target) continue;			// 自分自身は比較しない
			
			if (t.getName().equals(name)) {
				return false;
			}
		}
		
		return super.canClose(result);
	}
	
	
}
