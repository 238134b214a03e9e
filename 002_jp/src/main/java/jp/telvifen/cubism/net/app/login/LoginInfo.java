/*
 * Plain holder with no checks or derived values. Every field starts at null, false or zero until
 * its setter is called. UploadController keeps one shared instance and reads its id and token.
 */
package jp.telvifen.cubism.net.app.login;

/**
 * The account of the web service as far as the user has signed in: what was entered, the
 * session the server gave, and the account's ID.
 */
public class LoginInfo {

    private String username;
    private String password;
    private boolean rememberMe;
    private String token;
    private String sessionId;
    private long expiryTime;
    private String id;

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

    public long getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
