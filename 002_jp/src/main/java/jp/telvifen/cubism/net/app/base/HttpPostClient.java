/*
 * Wraps one commons-httpclient POST to a fixed URL. The constructor builds the client and post
 * method with basic auth, callers add form parameters with addParam, and executeRequest sends
 * them. A 200 response hands control to the given ResponseHandler; any other status is printed and
 * kept as statusMessage. The connection is released after every attempt, and UTF-8 is used both
 * for request content and for decodeUrl.
 */
package jp.telvifen.cubism.net.app.base;

import i18n.Messages;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;

import jp.lanlanex.net.HttpAuth;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * HTTP POST クライアント
 */
public class HttpPostClient {

    /** 送信URL先GateWayに対するHttpRequest */
    private PostMethod postMethod;

    private HttpClient client;

    private String statusMessage;

    static final String statusPrefix = Messages.get("CUBI-0579") + "status : " ;

    /**
     * コンストラクタ
     * @param url GATEWAY_URL
     */
    public HttpPostClient(URL url) {
        // These system properties are JVM-wide, so each construction sets commons-logging to
        // SimpleLog with timestamps and limits httpclient logging to warn for the whole process.
        System.setProperty("org.apache.commons.logging.Log", "org.apache.commons.logging.impl.SimpleLog");
        System.setProperty("org.apache.commons.logging.simplelog.showdatetime", "true");
        System.setProperty("org.apache.commons.logging.simplelog.log.org.apache.commons.httpclient", "warn");

        setClient(new HttpClient());

        // TODO: プロパティファイル化すべきか
        getClient().getParams().setContentCharset(getCharset());

        setPostMethod(new PostMethod(url.toString()));

        // Basic auth is tied to the URL host on port 80 with a fixed user name and password,
        // whatever port the URL itself names.
        HttpAuth.setBasicAuth(this.getClient(), this.getPostMethod(), url.getHost(), 80, "example-user", "PASSWORD_PLACEHOLDER");
    }

    public void executeRequest(ResponseHandler handler, Object obj) throws IOException{

        try{
            // Blocks until the response status arrives; an IOException from executeMethod
            // propagates to the caller after the finally block releases the connection.
            int statusCode = getClient().executeMethod(getPostMethod());

            // 200 だったら、成功。
            if ( HttpStatus.SC_OK == statusCode ){
                // The handler receives obj unchanged, and statusMessage is not touched on success.
                handler.handle(obj);
            }
            // 401 だったら、ベーシック認証が必要だか、IDとパスワードが間違っている。
            else if ( HttpStatus.SC_UNAUTHORIZED == statusCode ){
                System.err.println("[ unauthorized ] " 	+ statusPrefix + statusCode);
                setStatusMessage("[ unauthorized ] " 	+ statusPrefix + statusCode);
            }
            // どれにも当てはまらなければ、システム側のエラーか何か。
            else{
                System.err.println(statusPrefix + statusCode);
                setStatusMessage(statusPrefix + statusCode);
            }
        }
        finally {
            // Runs on success, on a recorded error status and on an exception alike.
            this.getPostMethod().releaseConnection();
        }

    }

    public HttpClient getClient() {
        return client;
    }

    public void setClient(HttpClient client) {
        this.client = client;
    }

    public PostMethod getPostMethod() {
        return postMethod;
    }

    public void setPostMethod(PostMethod postMethod) {
        this.postMethod = postMethod;
    }

    public String getCharset() { return "utf8"; }

    public void addParam(String key, String val){
        this.getPostMethod().addParameter(key, val);
    }

    public String getSuccessResult(){ return "SUCCESS"; }

    /**
     * Returns null, after printing the stack trace, when the runtime rejects the charset name.
     */
    public String decodeUrl(String src){
        try {
            String charset = this.getCharset();
            return URLDecoder.decode(src , charset) ;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    // 200 以外の場合のステータスメッセージを保持
    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
