/*
 * Places the owner's text field beside a label and keeps the dialog from closing while that text
 * does not parse, so the owner can read the number back afterwards.
 */
package jp.telvifen.cubism.ui.newRange;

import i18n.Messages;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import jp.lanlanex.ui.layout.TableLayout;
import jp.lanlanex.ui.swing.BaseDialog;
import jp.lanlanex.util.DialogBounds;

/**
 * Small dialog asking for a single number in the owner's value field.
 */
public class BoundSettingDialog extends BaseDialog {

    /**
     * Owns the value field that this dialog lays out and validates.
     */
    final BoundSetting owner;

    public BoundSettingDialog( BoundSetting owner, JFrame parent) {

      super( parent,Messages.getString("CUBI-0874"));
      this.owner = owner;

      buildLayout();
    }

    private void buildLayout() {

      // Size and position are remembered under this key and "okdlg"; 300 by 200 is used when
      // nothing is stored.
      DialogBounds.restore("jp.lanlanex.model3Dp.app.ui.newRange.BoundSetting",
         "okdlg", this, 300, 200 );

      JPanel mainPanel = new JPanel(); {

        TableLayout layout;
        layout = new TableLayout(300,0);
        mainPanel.setLayout( layout );

        String RL = "10,[60],10,[150],20";
        String R = "10,[60],10,[100],20";
        String R2 = "10,[200],10";

        // Label and value field are placed on one row using the RL column widths.
        layout.setColumns(RL);
        mainPanel.add( new JLabel( Messages.getString("CUBI-0875"),SwingConstants.RIGHT));
        // The field is the owner's, so the text typed here is what BoundSetting.showDialog reads
        // after the dialog closes.
        mainPanel.add( owner.valueField );
        layout.nextRow();
      }
      setContent( mainPanel );
    }

    /**
     * isOk is not consulted, so the same parse check applies whichever way the close was asked
     * for.
     */
    @Override
    protected boolean canClose(boolean isOk) {
      try {
        // Only checks that the text parses as a double; the value is discarded, and text such as
        // "NaN" or "Infinity" also passes.
        Double.parseDouble( owner.valueField.getText() );
        return true;
      } catch ( NumberFormatException ex) {
        return false;
      }
    }
  }
