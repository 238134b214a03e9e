/*
 * Keeps the input dialog's OK button enabled only while the entry field holds a number within the
 * bounds, rechecking after every document change.
 */
package jp.lanlanex.util;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class InputValidationListener implements DocumentListener {

  private final JButton okButton;
  private final JTextField entryField;
  private final int minValue;
  private final int maxValue;
  
  InputValidationListener(final JButton okButton, final JTextField entryField, final int minValue, final int maxValue) {
    this.okButton = okButton;
    this.entryField = entryField;
    this.minValue = minValue;
    this.maxValue = maxValue;
  }
  
  public void removeUpdate(final DocumentEvent e) {
    refreshButtonState();
  }
  
  public void insertUpdate(final DocumentEvent e) {
    refreshButtonState();
  }
  
  public void changedUpdate(final DocumentEvent e) {
    refreshButtonState();
  }

  /**
   * isNumberInRange accepts only digits with an optional fractional part, so "5.5" passes for
   * bounds 1 to 10, while "-3", "" or "1e2" disable the button.
   */
  public void refreshButtonState() {
    okButton.setEnabled(OptionDialogs.isNumberInRange(entryField.getText(), minValue, maxValue));
  }
}
