package jp.lanlanex.util;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * 汎用ダイアログクラス。入力ダイアログを独自に拡張する。
 * 
 */
public class OptionDialogs {

  /**
   * メッセージダイアログを表示。
   * 一度だけ表示。プロファイルに保存。
   * [プロファイル]
   *   [UtDialog]
   *              key1 = (true or false)
   * プロファイルに設定がない場合、表示かつ false を設定。
   * 
   */
  public static boolean showMessageOnce(final String key,
                                        final String title,
                                        final String message) {
    // Missing setting defaults to true, so the message shows the first time for any new key.
    if (((Boolean)SettingsStore.get("UtDialog", key, Boolean.TRUE)).booleanValue()) {
      // The flag is saved before the dialog opens, so the message is never shown again even if
      // showing it fails.
      SettingsStore.put("UtDialog", key, Boolean.valueOf(false));
      JOptionPane.showMessageDialog(UtGui.getMainWindow(), message, title, JOptionPane.PLAIN_MESSAGE);
      // true only on the call that actually showed the message.
      return true;
    }
    return false;
  }

  /**
   * Brings up a dialog that lets the user input a string.
   * OKボタンは数値が範囲内の場合にのみ有効
   * 
   * @param  parentComponent  the parent <code>Component</code> for the dialog
   * @param  message  the <code>Object</code> to display
   * @param  modal    true to create the dialog without an owner, using the parent window's icon
   * @param  horizontalAlignment  horizontalAlignment
   * @param  initialValue the initial value
   * @param  minValue     min number value
   * @param  maxValue     max number value
   * @return  user's input, or <code>null</code>
   *          meaning the user canceled the input
   */
  public static String showInputDialog(final Component parentComponent,
                                       final Object message,
                                       final boolean modal,
                                       final int horizontalAlignment,
                                       final Object initialValue,
                                       final int minValue,
                                       final int maxValue) {

    // 入力欄とボタン
    final JTextField entryField = new JTextField((String)initialValue);
    // initialValue must be a String or null, because of the cast above.
    entryField.setHorizontalAlignment(horizontalAlignment);
    final JButton okButton = new JButton("OK");
    final JButton cancelButton = new JButton(i18n.Messages.getString("CORE-0361"));

    // ボタンサイズ : 長い方に合わせる
    if (okButton.getPreferredSize().width > cancelButton.getPreferredSize().width) {
      cancelButton.setPreferredSize(okButton.getPreferredSize());
    }
    else {
      okButton.setPreferredSize(cancelButton.getPreferredSize());
    }

    // ダイアログ作成
    final Object[] extraMessage = { message, entryField };
    final Object[] options = { okButton, cancelButton };
    final JOptionPane pane = new JOptionPane(extraMessage, JOptionPane.QUESTION_MESSAGE,
                                       JOptionPane.OK_CANCEL_OPTION, null, options);
    // The pane's own input component is not used; the entry field supplies the text.
    pane.setSelectionValues(null);
    pane.setComponentOrientation(parentComponent.getComponentOrientation());
    okButton.addActionListener(new OkListener(pane, entryField, okButton));
    cancelButton.addActionListener(new CancelListener(pane, cancelButton));

    // 親なしの場合、親ウィンドウのアイコンを設定
    JDialog dialog = null;
    if (modal) {
      // This dialog has no owner, so it would get no icon of its own; the parent window's icon is
      // copied below.
      dialog = pane.createDialog(UIManager.getString("OptionPane.inputDialogTitle"));
      Window parent = UtGui.getWindowOf(parentComponent);
      // Frame gives a single icon and Dialog gives a list, hence the two branches.
      if (parent instanceof Frame)
        dialog.setIconImage(((Frame)parent).getIconImage());
      else if (parent instanceof Dialog)
        dialog.setIconImages(((Dialog)parent).getIconImages());
    }
    else {
      dialog = pane.createDialog(parentComponent, UIManager.getString("OptionPane.inputDialogTitle"));
    }

    // 入力欄にフォーカス
    dialog.addWindowListener(new FocusSelectListener(entryField));
    // okボタンの状態変更
    entryField.getDocument().addDocumentListener(new InputValidationListener(okButton, entryField, minValue, maxValue));
    okButton.setEnabled(isNumberInRange(entryField.getText(), minValue, maxValue));
    // エンターキー有効
    entryField.addKeyListener(new EnterKeyListener(entryField, minValue, maxValue, pane, okButton));

    // The dialog from createDialog is modal, so this blocks until OK, Cancel, Enter or window
    // close.
    dialog.setVisible(true);
    dialog.dispose();
    // Cancel and closing the window both leave this value unset, so both return null.
    if (pane.getInputValue() == JOptionPane.UNINITIALIZED_VALUE) {
      return null;
    }
    else {
      // The text is read from the field, not from the pane's input value.
      String selectedValue = entryField.getText();
      // Blank input also returns null, the same result as cancel.
      if (selectedValue == null || selectedValue.trim().isEmpty()) {
        return null;
      }
      return selectedValue;
    }
  }


  /**
   * 数値が範囲内か判定
   */
  static final boolean isNumberInRange(String num, int min, int max) {
    try {
      // The regex allows only digits with an optional fraction. There is no sign or exponent, so a
      // negative min never admits anything below 0. ".5" passes and "1." fails. The empty check is
      // needed because the regex matches "".
      if (num == null || num.trim().isEmpty() || !Pattern.matches("(^[0-9]*)(\\.\\d+)?", num)) {
        throw new NumberFormatException();
      }
      double d = Double.parseDouble(num);
      // Both bounds are inclusive: with min 1 and max 10, "10" passes and "10.5" fails.
      if (d < min || d > max) {
        throw new NumberFormatException();
      }
    }
    catch (NumberFormatException e) {
      return false;
    }
    return true;
  }


}
