/*
 * Posts to /change with the token and the requested new ID as form parameters.
 */
package jp.telvifen.cubism.net.app.change;

import java.net.MalformedURLException;

import jp.telvifen.cubism.net.app.base.AppRequest;

/**
 * Asks the web service to give the token's account a new ID.
 */
public class ChangeIdClient extends AppRequest {

    public ChangeIdClient() throws MalformedURLException {
        super("/change");
    }

    public void setToken(String token) {
        // A null token is sent as an empty parameter rather than left out.
        addParam("token", token == null ? "" : token);
    }

    public void setNewId(String newId) {
        addParam("newId", newId);
    }
}
