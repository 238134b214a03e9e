/*
 * A modal dialog with an html message label above a row of five buttons: replace, replace all,
 * skip, skip all and cancel. ReplaceConfirmation fills messageLabel and shows the dialog. Each
 * button stores its choice in that ReplaceConfirmation's result and hides the dialog, which lets
 * the blocked confirm call go on.
 */
package jp.lanlanex.movie.quicktime;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import jp.lanlanex.util.UiScale;
import i18n.Messages;

class ReplaceDialog
  extends JDialog
  implements ActionListener
{
  /**
   * Receives the chosen answer; it is the ReplaceConfirmation, not the parent window passed to
   * super.
   */
  final ReplaceConfirmation owner;
  private static final long serialVersionUID = 1L;
  JLabel messageLabel = new JLabel();
  JButton replaceButton = new JButton(Messages.get("MOVI-0165"));
  JButton replaceAllButton = new JButton(Messages.get("MOVI-0166"));
  JButton skipButton = new JButton(Messages.get("MOVI-0167"));
  JButton skipAllButton = new JButton(Messages.get("MOVI-0168"));
  JButton cancelButton = new JButton(Messages.get("MOVI-0169"));
  JCheckBox optionCheckBox = new JCheckBox(Messages.get("MOVI-0170"));
  
  /**
   * Both constructors make the dialog modal with the same title and differ only in the parent
   * window type.
   */
  public ReplaceDialog(ReplaceConfirmation rc, Dialog owner)
  {
    super(owner, Messages.get("MOVI-0049"), true);
    this.owner = rc;
    
    layoutComponents();
  }
  
  public ReplaceDialog(ReplaceConfirmation rc, Frame owner) { super(owner, Messages.get("MOVI-0049"), true);
    this.owner = rc;
    
    layoutComponents();
  }
  
  private void layoutComponents() {
    Container cpane = getContentPane();
    
    replaceButton.addActionListener(this);
    replaceAllButton.addActionListener(this);
    skipButton.addActionListener(this);
    skipAllButton.addActionListener(this);
    cancelButton.addActionListener(this);
    
    // A raised bevel around a UiScale-scaled 20-unit empty margin frames the message.
    CompoundBorder cbr = new CompoundBorder(new BevelBorder(BevelBorder.RAISED), new EmptyBorder(UiScale.insets(20)));
    messageLabel.setBorder(cbr);
    
    JPanel buttons = new JPanel(new FlowLayout());
    buttons.setBorder(new EmptyBorder(UiScale.insets(5)));
    // Struts of 10 separate the replace pair, the skip pair and cancel.
    buttons.add(Box.createHorizontalStrut(10));
    buttons.add(replaceButton);
    buttons.add(replaceAllButton);
    buttons.add(Box.createHorizontalStrut(10));
    buttons.add(skipButton);
    buttons.add(skipAllButton);
    buttons.add(Box.createHorizontalStrut(10));
    buttons.add(cancelButton);
    buttons.add(Box.createHorizontalStrut(10));
    
    cpane.add(messageLabel, BorderLayout.CENTER);
    cpane.add(buttons, BorderLayout.SOUTH);
  }
  
  @Override
  public void actionPerformed(ActionEvent act) {
    Object source = act.getSource();
    // Sources are matched by identity against the button fields; an event from any other source
    // leaves result unchanged but still hides the dialog.
    if (source == replaceButton) {
      owner.result = ReplaceChoice.REPLACE;
    } else if (source == replaceAllButton) {
      owner.result = ReplaceChoice.REPLACE_ALL;
    } else if (source == skipButton) {
      owner.result = ReplaceChoice.SKIP;
    } else if (source == skipAllButton) {
      owner.result = ReplaceChoice.SKIP_ALL;
    } else if (source == cancelButton) {
      owner.result = ReplaceChoice.CANCEL;
    }
    // Hiding releases the blocking setVisible call in ReplaceConfirmation.confirm.
    setVisible(false);
  }
}
