/*
 * Checked exception whose message is the given text followed by a localized suffix; the
 * no-argument form uses an empty prefix.
 */
package jp.telvifen.cubism.net.app.error;

import i18n.Messages;

public class AppNetException extends Exception {

    public AppNetException() {
        this("");
    }

    public AppNetException(String msg) {
        super( msg + Messages.get("CUBI-0581") );
    }
}
