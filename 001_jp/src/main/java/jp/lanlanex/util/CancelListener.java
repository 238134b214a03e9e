/*
 * Closes the input dialog of OptionDialogs.showInputDialog as cancelled.
 */
package jp.lanlanex.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

class CancelListener implements ActionListener {
  
  private final JOptionPane pane;
  private final JButton cancelButton;

  CancelListener(final JOptionPane optionPane, final JButton cancelButton) {
    this.pane = optionPane;
    this.cancelButton = cancelButton;
  }

  public void actionPerformed(final ActionEvent e) {
    // Resetting the input to UNINITIALIZED_VALUE makes showInputDialog return null, and setting
    // the value afterwards closes the dialog.
    pane.setInputValue(JOptionPane.UNINITIALIZED_VALUE);
    pane.setValue(cancelButton);
  }
}
