/*
 * Builds the serial key window, top to bottom: a heading with a reason-specific caption, the key
 * field, a hint label, a restart button for the native proxy and a red message area. The owner
 * supplies reason and message at construction. SerialKeyDialog fills and reads keyField around
 * showing the window.
 */
package jp.telvifen.cubism.ui.dialog;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import jp.telvifen.cubism.NativeProxy;
import jp.lanlanex.ui.layout.TableLayout;
import jp.lanlanex.ui.swing.BaseDialog;
import jp.lanlanex.util.PlatformUtil;
import jp.lanlanex.util.TextFieldUtil;

public class SerialKeyView extends BaseDialog {

	/**
	 * Package-visible so that SerialKeyDialog can prefill it and read it back directly.
	 */
	JTextField keyField = createField();
	JTextField spareField = createField();
	JTextArea messageArea = new JTextArea();
	
	final SerialKeyDialog owner;
	
	
	/**
	 * Runs during field initialisation, before the constructor body assigns owner, so it must not
	 * use owner.
	 */
	JTextField createField() {
		JTextField field = new JTextField();
		
		field.setFont(PlatformUtil.getInputFont(14));

		field.setMargin(new Insets(4, 5, 4, 5));
		TextFieldUtil.setup(field);
		
		return field;
	}
	
	public SerialKeyView(SerialKeyDialog owner, Frame owerFrame) {
		super(owerFrame, i18n.Messages.getByIndex(0));
		this.owner = owner;
		buildLayout();
	}
	
	private void buildLayout() {
		messageArea.setForeground(Color.red);
		messageArea.setBorder(null);
		messageArea.setOpaque(false);
		messageArea.setEditable(false);
		messageArea.setText(owner.message);
		
		setOkText(i18n.Messages.getByIndex(40));
		
		JButton restartButton = new JButton(i18n.Messages.getByIndex(9));
		restartButton.setEnabled(NativeProxy.canRestart());
		restartButton.setToolTipText(i18n.Messages.getByIndex(10));
		
		restartButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				owner.restartNativeProxy();
			}
		});
		
		JPanel content = new JPanel();
		
		TableLayout tl = new TableLayout();
		content.setLayout(tl);
		
		{
			// 入力エリアと説明
			String i1 = "10,[400],30"; // 案内、空白
			
			tl.setColumns(i1);
			String label = null;
			// Only TRIAL_EXPIRED gets its own caption; TERM_EXPIRED and every other reason,
			// NORMAL_MESSAGE included, share message 4. A null reason throws NullPointerException
			// at this switch.
			switch (owner.reason) {
			case TRIAL_EXPIRED:
				label = i18n.Messages.getByIndex(5);
				break;
			case TERM_EXPIRED:
				label = i18n.Messages.getByIndex(4);
				break;
			default:
				label = i18n.Messages.getByIndex(4);
			}
			// The caption is wrapped in HTML so that JLabel renders the heading above it.
			content.add(new JLabel("<html><h3>Model Studio</h3>" + label + "</html>"));
			
			tl.nextRow();
			content.add(keyField);
			
			tl.nextRow();
			content.add(new JLabel(i18n.Messages.getByIndex(2), JLabel.LEFT));

			tl.nextRow();
		}

		{
			// ボタン
			String i2 = "10,[100],100%"; // 空白,ボタン,空白
			
			tl.setColumns(i2);
			// Unlike the proxy message view, the restart button is always added here; only its
			// enabled state depends on canRestart.
			content.add(restartButton);
			
			tl.addGap(20);
		}
		
		{
			// メッセージ部
			String i2 = "10,[100%],10"; // 余白、ステータス、余白
			tl.setColumns(i2);
			content.add(messageArea);
		}
		
		
		
		super.setContent(content);
		
		
	}
	
	@Override
	protected boolean canClose(boolean intent) {
		return super.canClose(intent);
	}
}
