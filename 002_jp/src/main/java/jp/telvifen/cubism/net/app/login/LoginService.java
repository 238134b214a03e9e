/*
 * Performs one login attempt through LoginRequest and returns a LoginResult carrying the submitted
 * credentials plus the session id, token and cookie from the request. Every failure path returns
 * null. An unsuccessful response prints the request's error, network errors also show a localized
 * dialog, and URL or application errors print to stderr. Callers therefore cannot tell the failure
 * kinds apart from the return value.
 */
package jp.telvifen.cubism.net.app.login;

import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;

import javax.swing.JOptionPane;

import jp.telvifen.cubism.net.app.error.AppNetException;
import jp.lanlanex.util.SwingUtil;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.HttpException;

import i18n.Messages;

public class LoginService {

    public static LoginResult login(String username , String password , boolean rememberMe) {
        // Stays null unless the request reports success.
        LoginResult res = null ;

        try {
            LoginRequest lrm = new LoginRequest() ;
            lrm.setUsername(username);
            lrm.setPassword(password);
            lrm.setRememberMe(rememberMe);
            // isSuccess and the session getters below are read only after execute returns.
            lrm.execute();

            if(!lrm.isSuccess()){
                System.err.println(lrm.getError());
                // ログイン失敗
            }else{
                res = new LoginResult() ;
                res.setUsername(username);
                res.setPassword(password);
                res.setRememberMe(rememberMe);
                res.setSessionId(lrm.getSessionId());
                res.setToken(lrm.getToken());
                res.setCookie(lrm.getCookie());
            }

        } catch (MalformedURLException e) {
            System.err.println("Illegal state");
            e.printStackTrace();
        }catch (HttpException e) {
            JOptionPane.showMessageDialog(SwingUtil.getActiveWindow(), Messages.get("CUBI-0587") );
            e.printStackTrace();
        } catch (IOException e) {
            JOptionPane.showMessageDialog(SwingUtil.getActiveWindow(), Messages.get("CUBI-0587") );
            e.printStackTrace();
        } catch (AppNetException e) {
            System.err.println("Illegal state");
            e.printStackTrace();
        }

        return res;
    }

    /**
     * ログイン結果
     */
    public static class LoginResult implements Serializable {
        /**
         * The password is kept here so that LoginController can store it back into LoginInfo after
         * a successful login.
         */
        private String username ;
        private String password ;
        private boolean rememberMe ;
        /**
         * Holds the cookie whose expiry date LoginController reads to set the target's expiry
         * time.
         */
        private Cookie cookie ;
        private String token ;
        private String sessionId ;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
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

        public Cookie getCookie() {
            return cookie;
        }

        public void setCookie(Cookie cookie) {
            this.cookie = cookie;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }
    }

}
