/*
 * Builds the activation screen: four image buttons stacked in one column, with a red status label
 * below. The activate and free buttons record their choice in the owning ActivationDialog's result
 * and then hide the window. The buy and guide buttons open web pages and leave the window open.
 * The OK button is relabelled Cancel and the real cancel button is hidden, so closing that way
 * leaves result as it was.
 */
package jp.telvifen.cubism.ui.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jp.telvifen.cubism.ExportLimits;
import jp.lanlanex.ui.button.ImageButton;
import jp.lanlanex.ui.layout.TableLayout;
import jp.lanlanex.ui.swing.BaseDialog;
import jp.lanlanex.util.UtBrowser;
import jp.lanlanex.util.UtGui;

/**
 * アクティベーション画面の描写
 * つまりこのクラスではダイアログは表示しない。
 * ダイアログ表示はActivationDialogが行う。
 */
class ActivationView extends BaseDialog {

	private static final long serialVersionUID = 1L;
	JLabel statusLabel = new JLabel();
	
	ImageButton activateButton;
	ImageButton freeButton;
	ImageButton buyButton;
	ImageButton guideButton;
	
	final ActivationDialog owner;
	
	
	public ActivationView(ActivationDialog owner, Frame owerFrame) {
		super(owerFrame, ActivationDialog.title);
		this.owner = owner;

		// The buttons must exist before buildLayout runs, because it attaches their listeners and
		// sets their heights.
		this.activateButton = owner.createButton(i18n.Messages.getByIndex(41));
		this.freeButton = owner.createButton(i18n.Messages.getByIndex(42));
		this.buyButton = owner.createButton(i18n.Messages.getByIndex(43));
		this.guideButton = owner.createButton(i18n.Messages.getByIndex(44));
		
		buildLayout();
	}
	
	public ActivationView(ActivationDialog owner, Dialog owerDialog) {
		super(owerDialog, ActivationDialog.title);
		this.owner = owner;
		
		this.activateButton = owner.createButton(i18n.Messages.getByIndex(41));
		this.freeButton = owner.createButton(i18n.Messages.getByIndex(42));
		this.buyButton = owner.createButton(i18n.Messages.getByIndex(43));
		this.guideButton = owner.createButton(i18n.Messages.getByIndex(44));
		
		buildLayout();
	}
	
	/**
	 * 画面生成
	 */
	private void buildLayout() {
		statusLabel.setForeground(Color.RED);
		setSize(400, 420);
		super.setOkText("Cancel");
		super.setCancelVisible(false);
		
		Image image = UtGui.getWindowImage();
		if (image != null) {
			setIconImage(image);
		}
		
		// ロックトロール
		guideButton.setEnabled(!owner.locked);
		
		activateButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {

				// result is set before hiding because showDialog reads it once setVisible(true)
				// returns.
				owner.result = ActivationResult.ACTIVATE;
				setVisible(false);
			}
		});

		buyButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				// Opens the page without closing the dialog, so the user can still make a choice
				// afterwards.
				UtBrowser.open(ExportLimits.purchaseUrl);
			}
		});
		
		guideButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				UtBrowser.open(ExportLimits.guideUrl);
			}
		});
		
		freeButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				owner.result = ActivationResult.FREE;
				setVisible(false);
			}
		});
		
		
		// 以下の手順で子画面を配置：、まずボタン郡を張り付ける用のレイアウトを作成、
		// ステータスを下に、ボタンを中央に
		JPanel content = new JPanel(new BorderLayout());

		JPanel buttonPanel = new JPanel();
		TableLayout tl = new TableLayout(300, 0);
		buttonPanel.setLayout(tl);
		
		String i1 = "10,[80],10,[100%],20";
		String i2 = "10,[80],10,[50],10,[70],20";
		String i3 = "20,[100%],20";
		
		tl.setColumns(i1);
		// Activate and free get 60-pixel heights, buy and guide 40; only the height part of the
		// preferred size carries a value.
		setButtonHeight(activateButton, 60);
		setButtonHeight(buyButton, 40);
		setButtonHeight(guideButton, 40);
		setButtonHeight(freeButton, 60);
		
		// This column set is the one in force for every button row: one stretched cell between
		// margins.
		tl.setColumns(i3);
		buttonPanel.add(activateButton);
		
		tl.nextRow();
		buttonPanel.add(buyButton);

		tl.nextRow();
		buttonPanel.add(guideButton);

		tl.nextRow();
		// A 30-pixel vertical strut separates the free button from the three buttons above it.
		buttonPanel.add(Box.createVerticalStrut(30));

		tl.nextRow();
		buttonPanel.add(freeButton);
		
		tl.nextRow();
		
		
		content.add(buttonPanel, BorderLayout.CENTER);
		// The status label sits under the buttons in BorderLayout.SOUTH, drawn in red.
		content.add(statusLabel, BorderLayout.SOUTH);
		
		super.setContent(content);
		
		
	}

	/**
	 * Sets a preferred width of 0 and the given height.
	 */
	void setButtonHeight(ImageButton button, int height) {
		button.setPreferredSize(new Dimension(0, height));
	}
}
