/*
 * Stores one user name and password in the client's shared state for a single host and port, then
 * marks the method so that it answers an authentication challenge with them.
 */
package jp.lanlanex.net;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;

public class HttpAuth {

	/**
	 * Registers basic auth credentials for host:port with the client and lets the method answer
	 * an authentication challenge with them.
	 */
	public static void setBasicAuth( HttpClient client , HttpMethod method , String host , int port , String user , String password ) {
		client.getState().setCredentials( new AuthScope( host , port ) , new UsernamePasswordCredentials( user , password ) );
		// Without this flag the method does not answer a challenge by itself, even with the
		// credentials stored.
		method.setDoAuthentication( true );
	}
}
