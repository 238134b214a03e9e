/*
 * Confirms the input dialog from the OK button, which InputValidationListener enables only for
 * in-range numbers.
 */
package jp.lanlanex.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

class OkListener implements ActionListener {

  private final JOptionPane pane;
  private final JTextField entryField;
  private final JButton okButton;

  OkListener(final JOptionPane optionPane, final JTextField entryField, final JButton okButton) {
    this.pane = optionPane;
    this.entryField = entryField;
    this.okButton = okButton;
  }

  public void actionPerformed(final ActionEvent e) {
    // Storing the text as the input value, rather than UNINITIALIZED_VALUE, tells showInputDialog
    // that the dialog was confirmed.
    pane.setInputValue(entryField.getText());
    pane.setValue(okButton);
  }
}
