/*
 * Drives an interactive login for a LoginInfo. It prefills a LoginCredentials from the target,
 * shows the dialog and calls LoginService; on success it copies the token, expiry, session and
 * credentials back into the target. A failed attempt shows a message and starts over, so login
 * returns only when the user cancels (false) or succeeds (true).
 */
package jp.telvifen.cubism.net.app.login;

import javax.swing.JOptionPane;

import jp.telvifen.cubism.CubismApp;
import jp.lanlanex.util.SwingUtil;

import i18n.Messages;

public class LoginController {

    private LoginInfo target ;

    public LoginController(LoginInfo target) {
        this.target = target;
    }

    public boolean login() {
        LoginCredentials crds = new LoginCredentials();
        crds.setUsername(target.getUsername());
        crds.setPassword(target.getPassword());
        crds.setRememberMe(target.isRememberMe()) ;

        if ( ! crds.showDialog(CubismApp.mainFrame)) {
            return false;
        } else {
            LoginService.LoginResult lr = LoginService.login(crds.getUsername(), crds.getPassword(), crds.isRememberMe());

            if(lr == null){
                JOptionPane.showMessageDialog(SwingUtil.getActiveWindow(), Messages.get("CUBI-0585") );
                // Recursive retry: the new dialog is prefilled from target, which still holds the
                // values from before this attempt, so the failed input is not carried over.
                return login();
            }else{
                JOptionPane.showMessageDialog(SwingUtil.getActiveWindow(), Messages.get("CUBI-0586") );
                target.setToken(lr.getToken()) ;
                // Expiry is stored as epoch milliseconds taken from the session cookie's expiry
                // date.
                target.setExpiryTime(lr.getCookie().getExpiryDate().getTime());
                target.setRememberMe(lr.isRememberMe());
                target.setSessionId(lr.getSessionId()) ;
                target.setUsername(lr.getUsername());
                target.setPassword(lr.getPassword());

                return true;
            }

        }
    }
}
