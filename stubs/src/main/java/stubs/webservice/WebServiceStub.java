/*
 * Serves requests under /app through one synchronized handler, which reads the body as a
 * URL-encoded form, or through upload for multipart types, then picks an answer by path. The maps
 * passwords, ids and tokens and the uploads counter are shared across requests: a token from
 * /app/login maps back to its user for /app/get and /app/change, and an upload is accepted only
 * when its id field matches some account's current ID. Every answer is status 200 with key=value
 * lines whose values are URL-encoded, so failures show only in the result and error keys.
 */
package stubs.webservice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.apache.commons.fileupload.MultipartStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the model-sharing web service (sign-in, the account's ID, upload) under /app.
 * Sign-in is plain: the accounts are the "name:password" pairs it is started with, each with its
 * name as first ID. An upload is kept in a numbered folder (its fields in "fields", its files by
 * part name) and answered with the fields it stored.
 */
public class WebServiceStub implements HttpHandler {

	final File dir;
	final HttpServer server;
	final Map<String, String> passwords = new HashMap<String, String>();
	final Map<String, String> ids = new HashMap<String, String>();
	final Map<String, String> tokens = new HashMap<String, String>();
	int uploads;

	public WebServiceStub( int port , File dir , String... accounts ) throws IOException {
		this.dir = dir;
		for( String a : accounts ) {
			String[] np = a.split( ":" , 2 );
			passwords.put( np[0] , np[1] );
			ids.put( np[0] , np[0] );
		}
		server = HttpServer.create( new InetSocketAddress( "127.0.0.1" , port ) , 0 );
		server.createContext( "/app/" , this );
		server.start();
	}

	public void stop() {
		server.stop( 0 );
	}

	public synchronized void handle( HttpExchange ex ) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst( "Content-Type" );
		Map<String, String> in = type != null && type.startsWith( "multipart/" ) ? upload( type , body ) : form( body );
		Map<String, String> out = new LinkedHashMap<String, String>();
		String path = ex.getRequestURI().getPath();
		String user = tokens.get( in.get( "token" ) );
		if( path.equals( "/app/login" ) ) {
			String name = in.get( "username" );
			if( name != null && passwords.containsKey( name ) && passwords.get( name ).equals( in.get( "password" ) ) ) {
				String token = UUID.randomUUID().toString();
				tokens.put( token , name );
				long days = Boolean.parseBoolean( in.get( "remember" ) ) ? 30 : 1;
				SimpleDateFormat f = new SimpleDateFormat( "EEE, dd-MMM-yyyy HH:mm:ss z" , Locale.US );
				f.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
				ex.getResponseHeaders().add( "Set-Cookie" , "sid=" + UUID.randomUUID() + "; expires="
						+ f.format( new Date( System.currentTimeMillis() + days * 86400000L ) ) + "; path=/" );
				out.put( "result" , "SUCCESS" );
				out.put( "token" , token );
			} else {
				out.put( "result" , "ERROR" );
				out.put( "error" , "LOGIN_FAILED" );
			}
		} else if( path.equals( "/app/get" ) || path.equals( "/app/change" ) ) {
			String newId = in.get( "newId" );
			if( user == null ) {
				out.put( "result" , "ERROR" );
				out.put( "error" , "NOT_SIGNED" );
			} else if( newId != null && ( newId.isEmpty() || ids.containsValue( newId ) ) ) {
				out.put( "result" , "ERROR" );
				out.put( "error" , "ID_NOT_AVAILABLE" );
			} else {
				if( newId != null ) ids.put( user , newId );
				out.put( "result" , "SUCCESS" );
				out.put( "id" , ids.get( user ) );
			}
		} else if( path.equals( "/app/upload" ) && ids.containsValue( in.get( "id" ) ) ) {
			out.put( "result" , "SUCCESS" );
			out.putAll( in );
			out.put( "upload" , String.valueOf( uploads ) );
			Writer w = Files.newBufferedWriter( new File( new File( dir , String.valueOf( uploads++ ) ) , "fields" ).toPath() );
			for( Map.Entry<String, String> e : out.entrySet() ) {
				w.write( e.getKey() + "=" + URLEncoder.encode( e.getValue() , "UTF-8" ) + "\n" );
			}
			w.close();
		} else {
			out.put( "result" , "ERROR" );
			out.put( "error" , path.equals( "/app/upload" ) ? "UNKNOWN_ID" : "NOT_FOUND" );
		}
		StringBuilder sb = new StringBuilder();
		for( Map.Entry<String, String> e : out.entrySet() ) {
			sb.append( e.getKey() ).append( '=' ).append( URLEncoder.encode( e.getValue() , "UTF-8" ) ).append( '\n' );
		}
		byte[] answer = sb.toString().getBytes( StandardCharsets.UTF_8 );
		ex.getResponseHeaders().set( "Content-Type" , "text/plain; charset=UTF-8" );
		ex.sendResponseHeaders( 200 , answer.length );
		OutputStream os = ex.getResponseBody();
		os.write( answer );
		os.close();
	}

	static Map<String, String> form( byte[] body ) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		for( String kv : new String( body , StandardCharsets.US_ASCII ).split( "&" ) ) {
			int eq = kv.indexOf( '=' );
			if( eq > 0 ) map.put( URLDecoder.decode( kv.substring( 0 , eq ) , "UTF-8" ) , URLDecoder.decode( kv.substring( eq + 1 ) , "UTF-8" ) );
		}
		return map;
	}

	/** Reads the text parts into the map and writes the file parts into the next upload folder. */
	Map<String, String> upload( String type , byte[] body ) throws IOException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		File folder = new File( dir , String.valueOf( uploads ) );
		folder.mkdirs();
		byte[] boundary = type.substring( type.indexOf( "boundary=" ) + 9 ).getBytes( StandardCharsets.US_ASCII );
		MultipartStream ms = new MultipartStream( new java.io.ByteArrayInputStream( body ) , boundary , 4096 , null );
		for( boolean more = ms.skipPreamble() ; more ; more = ms.readBoundary() ) {
			String headers = ms.readHeaders();
			String name = headers.replaceAll( "(?s).*?\\bname=\"([^\"]*)\".*" , "$1" );
			if( headers.contains( "filename=" ) ) {
				OutputStream os = new FileOutputStream( new File( folder , name ) );
				ms.readBodyData( os );
				os.close();
			} else {
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				ms.readBodyData( os );
				map.put( name , os.toString( "UTF-8" ) );
			}
		}
		return map;
	}

	/** Arguments: port, the folder for uploads, then the accounts as name:password. */
	public static void main( String[] args ) throws IOException {
		String[] accounts = new String[args.length - 2];
		System.arraycopy( args , 2 , accounts , 0 , accounts.length );
		new WebServiceStub( Integer.parseInt( args[0] ) , new File( args[1] ) , accounts );
	}
}
