/*
 * When the dialog first opens, this focuses the entry field and selects its text so that typing
 * replaces the initial value.
 */
package jp.lanlanex.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JTextField;

class FocusSelectListener extends WindowAdapter {

  private final JTextField field;

  FocusSelectListener(final JTextField field) {
    this.field = field;
  }

  public void windowOpened(final WindowEvent ev) {
    field.requestFocusInWindow();
    field.selectAll();
  }
}
