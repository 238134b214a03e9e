/*
 * Swing dialog for entering a user name, password and remember-me flag, bound to one
 * LoginCredentials. The constructor builds a table-layout form. loadFields and storeFields copy
 * values into and out of the owner's fields. canClose checks that both text fields are filled and
 * shows a red error in the last row otherwise.
 */
package jp.telvifen.cubism.net.app.login;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import jp.lanlanex.ui.layout.AlignedFlowLayout;
import jp.lanlanex.ui.layout.TableLayout;
import jp.lanlanex.ui.swing.OkCancelDialog;
import jp.lanlanex.util.TextFieldUtil;

import i18n.Messages;

/**
 * Login ダイアログ
 */
class LoginDialog extends OkCancelDialog {

    JTextField usernameField = new JTextField() ;

    JPasswordField passwordField = new JPasswordField() ;

    /**
     * Stays empty until canClose rejects the input; it occupies the last form row.
     */
    JLabel errorLabel = new JLabel() ;

    JCheckBox rememberCheck = new JCheckBox() ;

    /**
     * Clickable text beside rememberCheck; the listener added in buildUi makes it toggle the
     * checkbox.
     */
    JLabel rememberLabel = new JLabel(Messages.get("CUBI-0588"));

    /** 接続情報 */
    final LoginCredentials owner;

    /**
     * @param owner
     * @param frame
     */
    public LoginDialog(LoginCredentials owner, Frame frame) {
        super(frame, Messages.get("CUBI-0589"));

        this.owner = owner;
        this.buildUi();
    }

    /**
     * Builds the main panel.
     */
    private void buildUi()
    {
        TextFieldUtil.setup(usernameField);
        TextFieldUtil.setup(passwordField);

        // UIEVENT: Remember label clicked
        rememberLabel.addMouseListener(new MouseListener() {

            @Override
            public void mouseClicked(MouseEvent e) {}

            @Override
            public void mousePressed(MouseEvent e) {}

            // Toggling on release makes a click on the label behave like a click on the checkbox:
            // an unchecked box becomes checked, and a checked one becomes unchecked.
            @Override
            public void mouseReleased(MouseEvent e) {
                if(rememberCheck.isSelected()){
                    rememberCheck.setSelected(false);
                }else{
                    rememberCheck.setSelected(true);
                }
            }

            @Override
            public void mouseEntered(MouseEvent e) {}

            @Override
            public void mouseExited(MouseEvent e) {}
        });

        // Build the panel.
        JPanel top = new JPanel(new AlignedFlowLayout());

        TableLayout spec = new TableLayout();
        JPanel content = new JPanel(spec);

        // Each row uses its own spec. setColumns is called before that row's components are added.
        String baseRows     = "20,[70],10,[250],20";
        String checkRows     = "100,[20],[100%],10";
        String errorRows   = "100,[100%],10";

        spec.setColumns(baseRows);
        content.add(new JLabel(Messages.get("CUBI-0590") , JLabel.LEFT));
        content.add(usernameField);
        spec.nextRow();
        content.add(new JLabel(Messages.get("CUBI-0591") , JLabel.LEFT));
        content.add(passwordField);
        spec.nextRow();
        spec.setColumns(checkRows);
        content.add(rememberCheck);
        content.add(rememberLabel);
        spec.nextRow();
        spec.setColumns(errorRows);
        content.add(errorLabel);

        spec.addGap(20);

        top.add(content);
        setContent(top);
        // pack sizes the dialog to the finished layout, so it has to run after every component has
        // been added.
        pack();
    }

    // コピー from LoginCredentials
    final void loadFields(){
        this.usernameField.setText(owner.username);
        this.passwordField.setText(owner.password);
        this.rememberCheck.setSelected(owner.rememberMe);
    }
    // 保存 to LoginCredentials
    final void storeFields(){
        owner.username = this.usernameField.getText();
        // getPassword returns a char array, which is turned into a String here to match the
        // owner's field type.
        owner.password = new String(this.passwordField.getPassword());
        owner.rememberMe = this.rememberCheck.isSelected();
    }


    @Override
    protected boolean canClose(boolean b) {
        // The HTML prefix makes the JLabel render the following message in red and bold.
        String errorPrefix = "<html>"+"<font color='red'>"+"<b>" ;

        // The user name is checked first, so when both fields are empty only the user name error
        // is shown.
        if ( this.usernameField.getText() == null || this.usernameField.getText().equals("")){
            this.errorLabel.setText(errorPrefix + Messages.get("CUBI-0592"));
            return false;
        } else if (this.passwordField.getPassword() == null
                || new String(this.passwordField.getPassword()).equals("")){
            this.errorLabel.setText(errorPrefix + Messages.get("CUBI-0593"));
            return false;
        }
        // Clearing the label on success removes any error text left by an earlier rejected
        // attempt.
        this.errorLabel.setText("");
        return true;
    }

}
