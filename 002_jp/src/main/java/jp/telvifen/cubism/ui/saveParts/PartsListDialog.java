/*
 * Shows every part of the selector's model in a multi-select list, preselects the parts whose ids
 * the selector already holds, and writes the selection back into the selector's selectedParts on
 * each change. buildUi fills the list first, restores the earlier selection, and only then
 * attaches the selection listener and the double-click adapter. The dialog and its adapter share
 * selector.selectedParts, which updateSelection replaces as a whole new array each time. OK is
 * allowed only while a row is selected.
 */
package jp.telvifen.cubism.ui.saveParts;

import i18n.Messages;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jp.lanlanex.model3Dp.IDa;
import jp.lanlanex.model3Dp.parts.PartsData;
import jp.lanlanex.ui.layout.TableLayout;
import jp.lanlanex.ui.swing.BaseDialog;

class PartsListDialog extends BaseDialog {
	
	PartsSelector selector;
	
	JList partsList = new JList();
	JScrollPane scrollPane = new JScrollPane(partsList);
	
	public PartsListDialog(PartsSelector selector, Frame owner) {
		super(owner, Messages.get("CUBI-0992"));
		this.selector = selector;
		buildUi();
	}
	
	private void buildUi() {
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		
		PartsData[] parts = selector.model.getPartsArray();
		Vector items = new Vector();
		// Sized to the earlier selection; selectedCounter counts the rows actually matched, e.g.
		// three ids held but only two found in the model leaves the counter at 2.
		int[] selectedIndices = new int[selector.selectedParts.length];
		
		int selectedCounter = 0;
		for(int i=0; i<parts.length;i++) {
			
			items.add(new PartsListItem(selector, parts[i]));
			
			// 選択済みのパーツならインデックスを記録する
			for(int j=0; j<selector.selectedParts.length; j++) {
				IDa sel = selector.selectedParts[j];
				if (parts[i].getId().equals(sel)) {
					selectedIndices[selectedCounter++] = i;
				}
			}

		}
		// DefaultComboBoxModel serves here as the list model, holding the items in part order, so
		// row i is parts[i].
		partsList.setModel(new DefaultComboBoxModel(items));
		scrollPane.setPreferredSize(new Dimension(200, 150));
		
		// The earlier selection is restored before the listener is attached, so restoring it does
		// not rewrite selector.selectedParts. Only the rows found are selected.
		partsList.setSelectedIndices(java.util.Arrays.copyOf(selectedIndices, selectedCounter));
		partsList.getSelectionModel().addListSelectionListener(
			// パーツが変った
			new ListSelectionListener() {
				
				public void valueChanged(ListSelectionEvent e) {
					updateSelection();
				}
			}
		);
		
		// ダブルクリックでも選択
		partsList.addMouseListener(new PartsDoubleClickAdapter(this));
		
		
		// 一番上
		TableLayout layout0 = new TableLayout(300, 1);
		JPanel formPanel = new JPanel(layout0);
		
		String guideTF    = "10,[80],10,[100%],20";
		String textFieldSet    = "10,[80],10,[50],10,[70],20";
		
		String squareSet    = "100,[100%],20";
		
			layout0.setColumns(guideTF);

			formPanel.add(new JLabel(Messages.get("CUBI-0456"), JLabel.RIGHT));
			
			// /////////////////////
			// ここにリストボックス
			formPanel.add(scrollPane);
		
			// /////////////////////

		
		layout0.nextRow();
		
		// まとめる
		super.setContent(formPanel);
		
		
		
		
		partsList.revalidate();
		scrollPane.revalidate();
	}
	

	
	// Ok大択状態のチェック
	@Override
	protected boolean canClose(boolean result) {
		// 選択されていればOK
		if (partsList.getSelectedIndex() >= 0) return true;
		return false;
	}
	
	/**
	 * Rebuilds selectedParts from the selected rows in list order, and an empty selection gives a
	 * zero-length array. Called by the selection listener and by the double-click adapter before
	 * that adapter checks the length.
	 */
	final void updateSelection() {
		PartsListItem[] items = (PartsListItem[]) partsList.getSelectedValuesList().toArray(new PartsListItem[0]);
		selector.selectedParts = new IDa.PartsData[items.length];
		for(int i=0;i<items.length; i++) {
			selector.selectedParts[i] = items[i].parts.getId();
		}
	}


	
}
