/*
 * Lays out the proxy message window: a caption, an optional restart button and a red, read-only
 * area showing the owner's message. All of these go into one TableLayout, built top to bottom. The
 * restart button calls back into ProxyMessageDialog, which restarts the native proxy.
 */
package jp.telvifen.cubism.ui.dialog;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import jp.telvifen.cubism.NativeProxy;
import jp.lanlanex.ui.layout.TableLayout;
import jp.lanlanex.ui.swing.BaseDialog;
import jp.lanlanex.util.FontUtil;

public class ProxyMessageView extends BaseDialog {

	JTextArea messageArea = new JTextArea();
	
	final ProxyMessageDialog owner;
	
	public ProxyMessageView(ProxyMessageDialog owner, Frame owerFrame) {
		super(owerFrame, i18n.Messages.getByIndex(1));
		
		this.owner = owner;
		buildContent();
	}

	private void buildContent() {
		// status area
		messageArea.setForeground(Color.red);
		messageArea.setBorder(null);
		messageArea.setOpaque(false);
		messageArea.setEditable(false);
		// The text is copied once at construction, so later changes to owner.message do not
		// appear.
		messageArea.setText(owner.message);
		
		JButton restartButton = new JButton(i18n.Messages.getByIndex(9));
		// The enabled state reflects canRestart at build time and is not re-checked after a
		// restart.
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
			// 説明
			String i1 = "10,[400],30"; // 案内、空白
			
			tl.setColumns(i1);
			JLabel l = new JLabel(i18n.Messages.getByIndex(3));
			l.setFont(FontUtil.getFont(12));
			content.add(l);
		}

		{
			// ボタン
			String i2 = "10,[100],100%"; // 空白,ボタン,空白
			tl.nextRow();
			
			tl.setColumns(i2);
			// When canRetry is false the button is built but never added, so it cannot be pressed.
			if (owner.canRetry) {
				content.add(restartButton);
			}
			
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
		// Delegates unchanged; closing needs no validation here.
		return super.canClose(intent);
	}
}
