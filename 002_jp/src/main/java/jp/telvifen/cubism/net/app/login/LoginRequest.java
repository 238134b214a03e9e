/*
 * Posts the entered username, password and remember flag to /login. Afterwards the token is read
 * from the answer and the session id from the client's cookie store.
 */
package jp.telvifen.cubism.net.app.login;

import java.net.MalformedURLException;

import jp.telvifen.cubism.net.app.base.AppRequest;

import org.apache.commons.httpclient.Cookie;

/**
 * Signs in: the answer carries the token, and the session id comes back as the cookie "sid".
 */
class LoginRequest extends AppRequest {

    LoginRequest() throws MalformedURLException {
        super("/login");
    }

    void setUsername(String username) {
        addParam("username", username);
    }

    void setPassword(String password) {
        addParam("password", password);
    }

    void setRememberMe(boolean rememberMe) {
        // Sent as the text true or false.
        addParam("remember", String.valueOf(rememberMe));
    }

    String getToken() {
        return answer.get("token");
    }

    Cookie getCookie() {
        // Scans every cookie the client holds for one named sid, and returns null when there is
        // none.
        for (Cookie c : getClient().getState().getCookies()) {
            if (c.getName().equals("sid")) {
                return c;
            }
        }
        return null;
    }

    String getSessionId() {
        return getCookie().getValue();
    }
}
