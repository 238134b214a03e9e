/*
 * Shows a modal dialog asking whether to replace an existing file with a newer one and returns the
 * chosen ReplaceChoice. The dialog writes its answer into this object's result before hiding, and
 * closing it without a button yields CANCEL.
 */
package jp.lanlanex.movie.quicktime;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.File;

import jp.lanlanex.util.UtGui;
import i18n.Messages;

public class ReplaceConfirmation
{
  /**
   * Set by the dialog's buttons; stays null when the window closes without a choice.
   */
  ReplaceChoice result;
  
  private ReplaceConfirmation() {}
  
  public static ReplaceChoice confirm(Component parent, File original, File newerFile) { ReplaceConfirmation rc = new ReplaceConfirmation();
    ReplaceDialog dialog;
    // Any parent that is not a Frame is cast to Dialog, so parent must be one of the two.
    if (parent instanceof Frame) {
      dialog = new ReplaceDialog(rc, (Frame)parent);
    } else
      dialog = new ReplaceDialog(rc, (Dialog)parent);
    String msg = Messages.get("MOVI-0056") + Messages.get("MOVI-0057") + Messages.get("MOVI-0058") + escapeHtml(original.getAbsolutePath()) + Messages.get("MOVI-0059") + newerFile.getAbsolutePath().replace("&", "&amp;").replace("<", "&lt;") + "\n.";
    // Newlines become <BR> so the html label breaks lines.
    String text = "<html>" + msg.replace("\n", "<BR>") + "</html>";
    
    dialog.messageLabel.setText(text);
    dialog.pack();
    UtGui.centerOnScreen(dialog);
    // The dialog is modal, so setVisible blocks until a button hides it or the window closes.
    dialog.setVisible(true);
    dialog.dispose();
    
    if (rc.result == null) {
      rc.result = ReplaceChoice.CANCEL;
    }
    return rc.result; }
  
  /**
   * Wraps each char above 0x7F in a red font tag to highlight it. A surrogate pair gets two tags.
   * '&' and '<' become character references, so the path shows as text.
   */
  private static String escapeHtml(String path) { char[] p = path.toCharArray();
    String escaped = "";
    for (int i = 0; i < p.length; i++) {
      if (0x7F < p[i]) {
        escaped += "<font color=red>" + p[i] + "</font>";
      } else if ((p[i] == '&') || (p[i] == '<')) {
        escaped += "&#" + (int)p[i] + ';';
      } else {
        escaped += p[i]; } }
    return escaped;
  }
}
