package stubs.licence;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import jp.telvifen.cubism.NativeProxy;

/**
 * Stands in for the licence proxy, the process on this machine that the modeler asks for its
 * licence (see NativeProxy). It always refuses: it answers REFUSED to every request, the licence
 * state and every key sent alike. It listens at the system property nativeProxy.address
 * (host:port; port 0 takes a free port).
 */
public class LicenceProxy implements Runnable {
	final ServerSocket server;

	LicenceProxy( ServerSocket server ) {
		this.server = server;
	}

	public static LicenceProxy listen( String address ) throws IOException {
		int colon = address.lastIndexOf( ':' );
		LicenceProxy proxy = new LicenceProxy( new ServerSocket( Integer.parseInt( address.substring( colon + 1 ) ) , 50 , InetAddress.getByName( address.substring( 0 , colon ) ) ) );
		Thread t = new Thread( proxy , "licence proxy stand-in" );
		t.setDaemon( true );
		t.start();
		return proxy;
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void run() {
		while( true ) {
			try( Socket s = server.accept() ) {
				String request = new BufferedReader( new InputStreamReader( s.getInputStream() , StandardCharsets.UTF_8 ) ).readLine();
				System.out.println( "licence proxy stand-in: " + ( request == null ? "" : request.split( " " )[0] ) + " refused" );
				OutputStream out = s.getOutputStream();
				out.write( "REFUSED\n".getBytes( StandardCharsets.UTF_8 ) );
				out.flush();
			} catch( IOException e ) {
				e.printStackTrace();
			}
		}
	}

	public static void main( String[] args ) throws Exception {
		LicenceProxy proxy = listen( System.getProperty( NativeProxy.ADDRESS , NativeProxy.DEFAULT_ADDRESS ) );
		System.out.println( "licence proxy stand-in at port " + proxy.getPort() );
		Thread.currentThread().join();
	}
}
