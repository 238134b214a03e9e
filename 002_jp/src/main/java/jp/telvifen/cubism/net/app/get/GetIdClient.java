/*
 * Posts the token to /get and reads the account ID from the answer's id field.
 */
package jp.telvifen.cubism.net.app.get;

import java.net.MalformedURLException;

import jp.telvifen.cubism.net.app.base.AppRequest;

/**
 * Asks the web service for the ID of the account the token was given to.
 */
public class GetIdClient extends AppRequest {

    public GetIdClient() throws MalformedURLException {
        super("/get");
    }

    public void setToken(String token) {
        addParam("token", token == null ? "" : token);
    }

    public String getId() {
        // Null before execute, or when the answer has no id.
        return answer.get("id");
    }
}
