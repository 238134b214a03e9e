/*
 * Seeds the shared text field with the starting value, shows BoundSettingDialog on it, and on OK
 * reads the field's text back as a Double.
 */
package jp.telvifen.cubism.ui.newRange;

import javax.swing.JFrame;
import javax.swing.JTextField;

/**
 * Asks for one number, a key to add to a range.
 */
public class BoundSetting {
  final JTextField valueField = new JTextField();

  /** The number typed, or null on Cancel. */
  public Double showDialog( JFrame frame, double initial ) {
    valueField.setText( "" + initial );
    BoundSettingDialog dlg = new BoundSettingDialog( this, frame );
    dlg.setVisible( true );
    return dlg.isOk() ? Double.valueOf( valueField.getText() ) : null;
  }
}
