/*
 * Holds a user name, password and remember-me flag, and edits them through a LoginDialog that
 * reads and writes these package fields directly.
 */
package jp.telvifen.cubism.net.app.login;

import java.awt.Frame;

/**
 * ログイン情報
 */
public class LoginCredentials {

    /** USER_ID */
    String username;
    /** パスワード */
    String password;

    /** ログイン情報を保持するよ。 */
    boolean rememberMe;

    /**
     * ダイアログ表示
     * @param owner
     * @return
     */
    public boolean showDialog(Frame owner) {

        // Values are copied into the dialog before it is shown and copied back only when isOk is
        // true after setVisible returns, so cancelling leaves the prior values intact.
        LoginDialog dialog = new LoginDialog(this, owner);
        dialog.loadFields();
        dialog.setVisible(true);

        // OKされたらコピー
        if (dialog.isOk()) {
            dialog.storeFields();
            return true;
        }

        return false;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isRememberMe() {
        return rememberMe;
    }

    public void setRememberMe(boolean rememberMe) {
        this.rememberMe = rememberMe;
    }
}
