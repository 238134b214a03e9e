/*
 * Lets the user type a canvas width and height as whole numbers and stores them in the width and
 * height fields whenever a field's text changes. Callers set the start values with setCanvasSize
 * and read the results through the getters after the dialog closes; the form itself is empty until
 * rebuildPanel fills previewPanel. The updating flag is shared by the setters and the document
 * listeners so that text written by setCanvasSize is not parsed back. OK is accepted only when
 * both values are at least 16.
 */
package jp.telvifen.cubism.ui.setting_doc;

import i18n.Messages;

import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import jp.telvifen.type_editor.SizeUnit;
import jp.lanlanex.ui.layout.AlignedFlowLayout;
import jp.lanlanex.ui.layout.TableLayout;
import jp.lanlanex.ui.swing.BaseDialog;
import jp.lanlanex.util.TextFieldUtil;

/**
 * 幅と高さを設定するダイアログ
 */
public class CanvasSizeDialog extends BaseDialog {

	
	// 幅と高さ
	int width;
	int height;
	
	
	/**
	 * While true, both document listeners return at once; setCanvasSize holds it across its
	 * setText calls.
	 */
	boolean updating =false; // 更新中はリスナが呼ばれないようにします。
	
	// ////////////////////////////
	// PRIVATE
	// ////////////////////////////

	JPanel previewPanel = new JPanel();

	// サイズ入力欄
	JTextField widthField = createSizeField();
	JTextField heightField = createSizeField();
	
	JTextField createSizeField() {
		JTextField tf =  new JTextField();
		tf.setHorizontalAlignment(JTextField.RIGHT);
		TextFieldUtil.setup(tf);
		return tf;
	}
	
	SizeUnit widthUnit = SizeUnit.MODEL_UNIT;
	SizeUnit heightUnit = SizeUnit.PIXEL;

	
	public CanvasSizeDialog(Frame owner) {
		super(owner, Messages.get("CUBI-0976"));
		// Only the listeners and the empty previewPanel are set here; the fields appear once
		// rebuildPanel runs.
		addListeners();
	}

	private void addListeners() {
		// リスナ
		widthField.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				applyWidth();
			}

			public void removeUpdate(DocumentEvent e) {
				applyWidth();
			}

			public void insertUpdate(DocumentEvent e) {
				applyWidth();
			}

			private void applyWidth() {
				try {
					if(updating) return;
					
					String ws = widthField.getText();
					// Clearing the field keeps the previous width, so canClose judges that old
					// value.
					if (ws == null || ws.length() == 0) return;					

					// Negative values parse as well; canClose turns away anything under 16.
					int w = Integer.parseInt(ws);
					setWidth(w);
					
				} catch (Exception ex) {
					System.out.println(ex.getMessage() + "");
				}
			}
		});

		// リスナ
		heightField.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				applyHeight();
			}

			public void removeUpdate(DocumentEvent e) {
				applyHeight();
			}

			public void insertUpdate(DocumentEvent e) {
				applyHeight();
			}

			private void applyHeight() {
				try {
					if(updating) return;
					
					String hs = heightField.getText();
					if (hs == null || hs.length() == 0) return;

					// Parsed like the width: an empty field or a parse failure keeps the last
					// height.
					int h = Integer.parseInt(hs);
					setHeight(h);
					
				} catch (Exception ex) {
					System.out.println(ex.getMessage() + "");
				}
			}
		});
		
		
		// 全体
		setContent(previewPanel);
	}

	private void setWidth(int w) {
		updating =true;
		width = w;
		updating =false;

	}
	
	private void setHeight(int h) {
		updating =true;
		height=h;
		updating =false;
	}
	
	/**
	 * Clears and refills previewPanel on each call, so calling it again rebuilds the form rather
	 * than adding a second copy; the same two text fields are reused.
	 */
	public void rebuildPanel() {
		previewPanel.removeAll();
		previewPanel.setLayout(new AlignedFlowLayout(FlowLayout.LEFT, 5));

		// 一番上
		TableLayout layout0 = new TableLayout(400, 0);
		JPanel jpanel = new JPanel(layout0);
		jpanel.setBorder(new TitledBorder( Messages.get("CUBI-0977")));


		String l00 = "10,[80px],10, [60px],3,[14px] ,5, [80px]";
		String l1 = "10,[80px],10, [60px],3,[40px] , 100 100%";
		layout0.setColumns(l00);
		layout0.addGap(30);
		layout0.setColumns(l1);

		// 幅
		// タイトル
		jpanel.add(new JLabel(Messages.get("CUBI-0256"), JLabel.RIGHT));

		
		// 入力
		jpanel.add(widthField);

		
		// 補足
		jpanel.add(new JLabel("pixel"));

		layout0.nextRow();

		jpanel.add(new JLabel(Messages.get("CUBI-0257"), JLabel.RIGHT));
			//　入力
			jpanel.add(heightField);
			jpanel.add(new JLabel("pixel"));
		
		layout0.addGap(30);
		

		// =========== まとめる
		previewPanel.add(jpanel);
	}

	/*
	 * DATA
	 */
	public void setCanvasSize(int width, int height) {
		updating=true;
		
		this.width = width;
		this.height = height;
		
		// setText fires document events, which the listeners skip because updating is true.
		widthField.setText(""+width);
		heightField.setText(""+height);
		
		updating=false;
	}
	
	// Ok大択状態のチェック
	@Override
	protected boolean canClose(boolean result) {
		// The result argument is not consulted; e.g. 15 x 800 is refused and 16 x 16 is accepted.
		if(width<16) return false;
		if(height<16) return false;
		
		return true;
	}
	
	public int getCanvasWidth() {
		return width;
	}

	public int getCanvasHeight() {
		return height;
	}

}
