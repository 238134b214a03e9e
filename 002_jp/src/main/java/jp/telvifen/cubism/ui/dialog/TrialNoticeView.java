/*
 * Builds the trial notice: one HTML label giving the days left, an OK button, and an extra button
 * that opens the purchase page. The cancel button is hidden.
 */
package jp.telvifen.cubism.ui.dialog;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import jp.lanlanex.ui.layout.TableLayout;
import jp.lanlanex.ui.swing.BaseDialog;
import jp.lanlanex.util.PlatformUtil;
import jp.lanlanex.util.TextFieldUtil;

public class TrialNoticeView extends BaseDialog {

	JTextField firstField = createField();
	JTextField secondField = createField();
	JTextArea messageArea = new JTextArea();
	
	final TrialNoticeDialog owner;
	
	
	JTextField createField() {
		JTextField field = new JTextField();
		
		field.setFont(PlatformUtil.getInputFont(14));

		field.setMargin(new Insets(4, 5, 4, 5));
		TextFieldUtil.setup(field);
		
		return field;
	}
	
	public TrialNoticeView(TrialNoticeDialog owner, Frame owerFrame) {
		super(owerFrame, i18n.Messages.getByKey("CUBI-0003"));
		this.owner = owner;
		buildLayout();
	}
	
	private void buildLayout() {
		messageArea.setForeground(Color.red);
		messageArea.setBorder(null);
		messageArea.setOpaque(false);
		messageArea.setEditable(false);
		
		// ボタンを配置
		setCancelVisible(false);
		setOkText(i18n.Messages.getByIndex(17));
		
		BrowserLinkAction link = new BrowserLinkAction(this, i18n.Messages.getByIndex(8));
		
		// Puts a 20-pixel gap in the button row before the link button.
		addButtonGap(20);
		
		addButton(link);
		JPanel content = new JPanel();
		
		TableLayout tl = new TableLayout();
		content.setLayout(tl);
		
		{
			String i1 = "10,[400],30"; // 案内、空白

			tl.setColumns(i1);
			// hideLabel swaps the optional text for an empty string, so the %s still receives an
			// argument.
			String label = owner.hideLabel ? "" : i18n.Messages.getByIndex(15);
			// The fetched messages become part of the format string. label fills %s, and daysLeft
			// appears only if a message carries a matching second specifier, because String.format
			// ignores extra arguments.
			content.add(new JLabel(String.format("<html>" + i18n.Messages.getByIndex(45) + "%s" + i18n.Messages.getByIndex(16) + "</html>"
					, label, owner.daysLeft)));

			tl.addGap(20);
		}
		
		super.setContent(content);
		
	}
	
	@Override
	protected boolean canClose(boolean intent) {
		return super.canClose(intent);
	}
}
