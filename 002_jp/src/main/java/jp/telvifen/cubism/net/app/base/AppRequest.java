/*
 * Base class for the web service requests. The constructor builds the URL from the base address
 * and the path, execute posts through the inherited client with this object as the response
 * reader, and handle fills answer from the body. Subclasses add their parameters before execute
 * and read answer after it.
 */
package jp.telvifen.cubism.net.app.base;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import jp.lanlanex.util.MapParser;
import jp.telvifen.cubism.net.app.error.AppNetException;

/**
 * A request to the web service at one path. Its answer has one "key=value" a line, the values
 * URL-encoded; "result" is SUCCESS, or the failure is named in "error".
 */
public abstract class AppRequest extends HttpPostClient implements ResponseHandler {

    /** The property cubism.webservice.url points the requests at another server. */
    static final String defaultUrl = "http://www.vendor.example/app";

    protected final HashMap<String, String> answer = new HashMap<String, String>();

    protected AppRequest(String path) throws MalformedURLException {
        // When the system property is set, it replaces the whole base address. The path is
        // appended exactly as given, for example /login.
        super(new URL(System.getProperty("cubism.webservice.url", defaultUrl) + path));
    }

    public void handle(Object obj) throws IOException {
        for (Map.Entry<String, String> e : MapParser.parse(getPostMethod().getResponseBodyAsString(), true).entrySet()) {
            // Values are URL-decoded one by one; keys are stored as parsed.
            answer.put(e.getKey(), decodeUrl(e.getValue()));
        }
    }

    public void execute() throws IOException, AppNetException {
        executeRequest(this, null);
        // An answer that has neither a status message nor a result is treated as an error naming
        // the request's path.
        if (getStatusMessage() == null && !answer.containsKey("result")) {
            throw new AppNetException(getPostMethod().getPath());
        }
    }

    public boolean isSuccess() {
        return getSuccessResult().equals(answer.get("result"));
    }

    public String getError() {
        // The inherited status message, when there is one, takes precedence over the service's
        // error field.
        return getStatusMessage() != null ? getStatusMessage() : answer.get("error");
    }
}
