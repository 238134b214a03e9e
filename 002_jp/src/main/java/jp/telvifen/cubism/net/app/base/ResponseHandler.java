/*
 * Callback through which a request's client hands over an accepted answer for reading.
 */
package jp.telvifen.cubism.net.app.base;

import java.io.IOException;

/**
 * Reads the answer of a request that the server accepted (status 200).
 */
public interface ResponseHandler {

    void handle(Object obj) throws IOException;
}
