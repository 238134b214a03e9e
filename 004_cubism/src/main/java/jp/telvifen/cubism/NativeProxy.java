/*
 * Talks to a local process over TCP with a one-line UTF-8 text protocol. Each ask opens a new
 * socket to the configured or default address, sends the request line, reads one answer line and
 * closes the socket. getState and sendKey are thin wrappers around ask, and restart runs the
 * configured command.
 */
package jp.telvifen.cubism;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The program's link to its licence proxy, the process on this machine that holds the licence. A
 * request is one line sent, the answer one line back. The proxy's address (host:port) is the
 * system property nativeProxy.address; the command that starts the proxy again is
 * nativeProxy.restart.
 */
public class NativeProxy {
	public static final String ADDRESS = "nativeProxy.address";
	public static final String DEFAULT_ADDRESS = "127.0.0.1:47610";
	public static final String RESTART = "nativeProxy.restart";

	/**
	 * The licence state: REFUSED, TRIAL and the days left, TRIAL_EXPIRED, TERM_EXPIRED or OK.
	 */
	public static String getState() throws IOException {
		return ask( "STATE" );
	}

	/**
	 * Hands the key to the proxy: OK when it takes it, else its refusal.
	 */
	public static String sendKey( String key ) throws IOException {
		return ask( "KEY " + key );
	}

	static String ask( String request ) throws IOException {
		String address = System.getProperty( ADDRESS , DEFAULT_ADDRESS );
		int colon = address.lastIndexOf( ':' );
		try( Socket s = new Socket() ) {
			// Connecting waits at most 5 seconds and each read at most 10, so a stalled proxy ends
			// in an IOException rather than a hang.
			s.connect( new InetSocketAddress( address.substring( 0 , colon ) , Integer.parseInt( address.substring( colon + 1 ) ) ) , 5000 );
			s.setSoTimeout( 10000 );
			OutputStream out = s.getOutputStream();
			out.write( ( request + "\n" ).getBytes( StandardCharsets.UTF_8 ) );
			out.flush();
			String answer = new BufferedReader( new InputStreamReader( s.getInputStream() , StandardCharsets.UTF_8 ) ).readLine();
			// A connection closed before any line arrives becomes an EOFException naming the
			// address.
			if( answer == null ) throw new EOFException( address );
			return answer;
		}
	}

	public static boolean canRestart() {
		return System.getProperty( RESTART ) != null;
	}

	public static void restart() {
		try {
			// Check canRestart first, because without the property split throws. The command is
			// split on single spaces, so no argument can contain a space; the started process
			// writes to this program's console.
			new ProcessBuilder( System.getProperty( RESTART ).split( " " ) ).inheritIO().start();
		} catch( IOException e ) {
			e.printStackTrace();
		}
	}
}
