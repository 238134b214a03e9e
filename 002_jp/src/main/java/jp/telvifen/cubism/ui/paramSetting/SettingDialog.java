/*
 * Form dialog for editing one parameter definition, whose input fields and message label belong to
 * the owning panel. buildPanel lays out the owner's name, id, display, default, min and max fields
 * as label and field pairs, with the message label on its own row below. canClose checks the typed
 * values in a fixed order and writes the first failure to that label. Only when every check passes
 * does it clear the label and let the dialog close.
 */
package jp.telvifen.cubism.ui.paramSetting;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import jp.telvifen.cubism.ParamEntry;
import jp.lanlanex.ui.layout.TableLayout;
import jp.lanlanex.ui.swing.OkCancelDialog;
import jp.lanlanex.util.DialogBounds;
import jp.lanlanex.util.UtGui;
import jp.lanlanex.util.UrlReader;

class SettingDialog extends OkCancelDialog
{
  /**
   * Supplies every input field, the message label, the existing entries and the definition being
   * edited.
   */
  final ParamDefSettingPanel owner;

  public SettingDialog(ParamDefSettingPanel p, Frame frame)
  {
    super( frame, i18n.Messages.get("CUBI-0408") );
    owner = p;
    DialogBounds.restoreWithOwner( "jp.lanlanex.model3Dp.app.ui.paramSetting.ParamDefDoubleSettingPanel.Dlg", "dlg", this, 400, 400, frame );
    buildPanel();
  }

  private void buildPanel()
  {
    // This colours the owner's label object itself, so it stays red after this dialog is gone.
    owner.messageLabel.setForeground( Color.red );
    TableLayout layout = new TableLayout( 300, 0 );
    String v_gap = "10";
    String v_gap2 = "20";
    String h_gap = "10";
    String h_gap2 = "20";
    String verticalLine =
      h_gap + "," +
        "[" + 80 + "]" + "," +
        h_gap + "," +
        "[" + "100%" + "]" +
        "," + h_gap2;

    String verticalLine2 =
      h_gap + "," +
        "[" + 80 + "]" + "," +
        h_gap + "," +
        "[" + 50 + "]" +
        "," + h_gap + "," +
        "[" + 70 + "]" + "," + h_gap2;

    String horizontalLine =
      v_gap2 + "," +
        "[" + "100%" + "]" +
        "," + v_gap2;
    layout.setColumns( verticalLine );
    JPanel centerPanel = new JPanel( layout );
    centerPanel.add( new JLabel( i18n.Messages.get("CUBI-0753"), JLabel.RIGHT ) );
    centerPanel.add( owner.nameField );
    layout.nextRow();
    centerPanel.add( new JLabel( "ID", JLabel.RIGHT ) );
    centerPanel.add( owner.idField );
    centerPanel.add( new JLabel( i18n.Messages.get("CUBI-0607"), JLabel.RIGHT ) );
    centerPanel.add( owner.displayField );
    layout.nextRow();
    layout.nextRow();
    centerPanel.add( new JLabel( i18n.Messages.get("CUBI-0930"), JLabel.RIGHT ) );
    centerPanel.add( owner.defaultField );
    layout.nextRow();

    centerPanel.add( new JLabel( i18n.Messages.get("CUBI-0931"), JLabel.RIGHT ) );
    centerPanel.add( owner.minField );
    layout.nextRow();
    centerPanel.add( new JLabel( i18n.Messages.get("CUBI-0932"), JLabel.RIGHT ) );
    centerPanel.add( owner.maxField );
    layout.nextRow();
    layout.nextRow();
    // The message label row uses the single-column horizontalLine spec instead of the label and
    // field columns.
    layout.setColumns( horizontalLine );
    centerPanel.add( owner.messageLabel );
    layout.nextRow();
    setContent( centerPanel );
  }

  // 入力値を検証する
  @Override
  protected boolean canClose( boolean ok )
  {
    // The checks stop at the first failure, in this order: name present, ID present, ID format, ID
    // unique, then the three numbers. For the first three, pressing OK also shows a message box
    // and selects the offending field's text.
    if ( owner.nameField.getText().length() < 1 )
    {
      if ( ok )
      {
        JOptionPane.showMessageDialog( UtGui.getMainFrame(),
                                       i18n.Messages.get("CUBI-0927") );
        owner.nameField.selectAll();
      }
      owner.messageLabel.setText( i18n.Messages.get("CUBI-0927") );
      return false;//ナビゲーションなし、なのでダイアログを閉じない
    }
    if ( owner.idField.getText().length() < 1 )
    {
      if ( ok )
      {
        JOptionPane.showMessageDialog( UtGui.getMainFrame(),
                                       i18n.Messages.get("CUBI-0928") );
        owner.idField.selectAll();
      }
      owner.messageLabel.setText( i18n.Messages.get("CUBI-0928") );
      return false;//ナビゲーションなし、なのでダイアログを閉じない
    }

    if ( !UrlReader.isValidId( owner.idField.getText() ) )
    {
      if ( ok )
      {
        JOptionPane.showMessageDialog( UtGui.getMainFrame(),
                                       i18n.Messages.get("CUBI-0933") );
        owner.idField.selectAll();
      }
      owner.messageLabel.setText( i18n.Messages.get("CUBI-0933") );
      return false;//ナビゲーションなし、なのでダイアログを閉じない
    }

    // An empty display field is accepted; this branch does nothing.
    if ( owner.displayField.getText().length() < 1 )
    {
      // 表示名は空でも許可する
    }

    String id = owner.idField.getText();
    for ( ParamEntry entry : owner.entries )
    {
      // A match is tolerated only when the typed ID equals the ID of the definition being edited,
      // that is, the ID is unchanged. When current is null, any match with an existing entry is
      // rejected.
      boolean isSameId =
        entry.getDefinition().getId().toString().equals( id );
      boolean isCurrent =
        owner.current != null &&
          owner.current.getId().toString().equals( id );

      if ( isSameId && !isCurrent )
      {
        owner.messageLabel.setText( i18n.Messages.get("CUBI-0929") );
        return false;
      }
    }
    //number check
    try
    {
      // All three must parse before any comparison, and a single bad number goes to the catch.
      // Example: min 0, max 10, default 15 passes the min-max test but fails the range test, while
      // min = max = default = 5 passes both.
      double min = Double.parseDouble( owner.minField.getText() );
      double max = Double.parseDouble( owner.maxField.getText() );
      double defv = Double.parseDouble( owner.defaultField.getText() );
      if ( min > max )
      {
        owner.messageLabel.setText( i18n.Messages.get("CUBI-0934") );
        return false;
      }
      if ( defv < min || max < defv )
      {
        owner.messageLabel.setText( i18n.Messages.get("CUBI-0935") );
        return false;
      }
      // An empty string clears any earlier message once every check has passed.
      owner.messageLabel.setText( "" );
      return true;
    }
    catch ( NumberFormatException nfex )
    {
      owner.messageLabel.setText( i18n.Messages.get("CUBI-0936") );
      return false;
    }

  }
}
