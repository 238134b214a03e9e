/*
 * Lets Enter in the entry field confirm the input dialog the way the OK button does, but only
 * while the text is a number within the given bounds.
 */
package jp.lanlanex.util;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

class EnterKeyListener implements KeyListener {

  private final JTextField entryField;
  private final int minValue;
  private final int maxValue;
  private final JOptionPane pane;
  private final JButton okButton;

  EnterKeyListener(final JTextField entryField, 
                   final int minValue, 
                   final int maxValue,
                   final JOptionPane pane,
                   final JButton okButton) {
    this.entryField = entryField;
    this.minValue = minValue;
    this.maxValue = maxValue;
    this.pane = pane;
    this.okButton = okButton;
  }

  public void keyTyped(final KeyEvent e) {}

  public void keyPressed(final KeyEvent e) {}

  public void keyReleased(final KeyEvent e) {
    // Uses the same isNumberInRange test that disables the OK button, so pressing Enter on "12"
    // with bounds 1 to 10 does nothing.
    if (e.getKeyCode() == KeyEvent.VK_ENTER &&
        OptionDialogs.isNumberInRange(entryField.getText(), minValue, maxValue)) {
      pane.setInputValue(entryField.getText());
      pane.setValue(okButton);
    }
  }
}
