package stubs.update;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the update-information server: a GET of /cubism/uc/uc1/UID answers the text of
 * the file named UID in its folder, or 404 when there is none.
 */
public class UpdateInfoStub implements HttpHandler {

	final File dir;
	final HttpServer server;

	public UpdateInfoStub( int port , File dir ) throws IOException {
		this.dir = dir;
		server = HttpServer.create( new InetSocketAddress( "127.0.0.1" , port ) , 0 );
		server.createContext( "/cubism/uc/uc1/" , this );
		server.start();
	}

	public void stop() {
		server.stop( 0 );
	}

	public void handle( HttpExchange ex ) throws IOException {
		String path = ex.getRequestURI().getPath();
		File f = new File( dir , path.substring( path.lastIndexOf( '/' ) + 1 ) );
		byte[] body = f.isFile() ? Files.readAllBytes( f.toPath() ) : new byte[0];
		ex.getResponseHeaders().set( "Content-Type" , "text/plain; charset=UTF-8" );
		ex.sendResponseHeaders( f.isFile() ? 200 : 404 , body.length == 0 ? -1 : body.length );
		OutputStream out = ex.getResponseBody();
		out.write( body );
		out.close();
	}

	/** Arguments: port, the folder of answers. */
	public static void main( String[] args ) throws IOException {
		new UpdateInfoStub( Integer.parseInt( args[0] ) , new File( args[1] ) );
	}
}
