/*
 * OK/Cancel dialog with a texture-clip checkbox and a target-size combo, both package-visible so
 * the caller can read them after the dialog closes. initPanel lays out two rows: the checkbox,
 * then a caption, a right-aligned label and the combo.
 */
package jp.telvifen.cubism.ui.partsTree;

import java.awt.Frame;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import jp.lanlanex.ui.swing.OkCancelDialog;
import jp.lanlanex.ui.layout.TableLayout;

import i18n.Messages;

class ExportDialog extends OkCancelDialog {
  

  JCheckBox checkBox = new JCheckBox(Messages.getString("CUBI-0763")); 
  JComboBox sizeCombo = new JComboBox(AvatarPartsExportOptions.TARGET_SIZES);

  final AvatarPartsExportOptions owner ;
  
  public ExportDialog(AvatarPartsExportOptions owner,Frame parent) {
    super(parent,Messages.getString("CUBI-0764"));
    this.owner = owner;
    initPanel() ;
  }

  private void initPanel() {

    // Only a default; AvatarPartsExportOptions.showDialog replaces it with the stored value after
    // construction.
    checkBox.setSelected(true) ;
    
    int size = AvatarPartsExportOptions.loadTargetSize();
    // The int is boxed to an Integer, so it can match a TARGET_SIZES entry by equals.
    sizeCombo.setSelectedItem(size);

    
    JPanel p = new JPanel();
    
    TableLayout layout = new TableLayout(300,1) ;
    p.setLayout(layout);
    
    
    layout.addGap(10);
    layout.setColumns("30,[100%],20");
    p.add(checkBox);

    layout.nextRow();
    p.add(new JLabel(Messages.getString("CUBI-0765")));
    layout.addGap(30);
    layout.setColumns("10,[80],10,[100],20");



    p.add(new JLabel(Messages.getString("CUBI-0273"),SwingConstants.RIGHT));
    p.add(sizeCombo);
    
    setContent(p);
  }
}
