/*
 * Loads one number parameter's definition into text fields, shows SettingDialog on them, and on OK
 * builds a new definition from the fields and stores it in the entry. The fields are reused on
 * every call, so each edit overwrites them first, including clearing the message label.
 */
package jp.telvifen.cubism.ui.paramSetting;

import java.awt.Frame;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextField;

import jp.lanlanex.framework.ID;
import jp.lanlanex.model3Dp.param.ParamDefDouble;
import jp.telvifen.cubism.ParamEntry;

/**
 * The fields of one number parameter's definition, edited in a SettingDialog; OK replaces the
 * entry's definition with the one the fields give.
 */
class ParamDefSettingPanel
{
  final JLabel messageLabel = new JLabel( " " );
  final JTextField nameField = new JTextField();
  final JTextField idField = new JTextField();
  final JTextField displayField = new JTextField();
  final JTextField defaultField = new JTextField();
  final JTextField minField = new JTextField();
  final JTextField maxField = new JTextField();
  ParamDefDouble current;
  List<ParamEntry> entries;

  boolean edit( Frame frame, ParamEntry entry, List<ParamEntry> entries )
  {
    this.entries = entries;
    // The cast requires the entry to hold a number parameter definition.
    current = (ParamDefDouble) entry.getDefinition();
    nameField.setText( current.getName() );
    idField.setText( current.getId().toString() );
    displayField.setText( current.getDescription() );
    // Concatenation gives Java's double text, so 30 shows as "30.0".
    defaultField.setText( "" + current.getDefaultValue() );
    minField.setText( "" + current.getMinValue() );
    maxField.setText( "" + current.getMaxValue() );
    messageLabel.setText( " " );
    SettingDialog dlg = new SettingDialog( this, frame );
    dlg.setVisible( true );
    // Cancel leaves the entry's definition as it was.
    if ( !dlg.isOk() ) return false;
    // The id, name and description text are used as typed; min, max and default are parsed with
    // Double.parseDouble, which throws NumberFormatException on text that is not a number.
    entry.setDefinition( new ParamDefDouble( new ID.Param( idField.getText() ), nameField.getText(),
        Double.parseDouble( minField.getText() ), Double.parseDouble( maxField.getText() ),
        Double.parseDouble( defaultField.getText() ), displayField.getText() ) );
    return true;
  }
}
