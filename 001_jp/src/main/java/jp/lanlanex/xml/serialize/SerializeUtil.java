/*
 * Loads and saves object graphs as XML in plain, gzip or zip form. Every load path ends in read,
 * which parses with JDOM and has a new XmlDeserializer rebuild the graph; every save path ends in
 * write, which has a new XmlSerializer build the document, so object ids never carry over between
 * calls. In archives the serializer fills an entry map with images while encoding, and the
 * deserializer looks them up by name.
 */
package jp.lanlanex.xml.serialize;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Loads and saves an object graph as XML in three forms: plain, gzip-compressed, and a zip
 * archive holding the XML (entry {@value #MAIN_ENTRY}) and the images as PNG entries.
 */
public class SerializeUtil {
	static final String MAIN_ENTRY = "main.xml";

	public static Object load( File aFile ) throws IOException {
		return load( aFile.toURI().toURL() );
	}

	public static Object load( URL aURL ) throws IOException {
		try( InputStream in = aURL.openStream() ){
			return read( in, null, null, false );
		}
	}

	/** As load, but what cannot be read (a class, a media file) reads as null instead of failing. */
	public static Object loadLenient( File aFile ) throws IOException {
		// Lenient reading here covers only the plain file form; archives take the flag through
		// loadArchive.
		try( InputStream in = aFile.toURI().toURL().openStream() ){
			return read( in, null, null, true );
		}
	}

	public static Object loadCompressed( File aFile ) throws IOException {
		return loadCompressed( aFile.toURI().toURL() );
	}

	public static Object loadCompressed( URL aURL ) throws IOException {
		try( InputStream in = new GZIPInputStream(aURL.openStream()) ){
			return read( in, null, null, false );
		}
	}

	/**
	 * @param anEntryName the XML entry; null for the one saveArchive writes
	 * @param aLoader the loader of the stored classes; null for this one's
	 * @param aLenient true to read objects of missing classes as null
	 */
	public static Object loadArchive( URL aURL, String anEntryName, ClassLoader aLoader, boolean aLenient ) throws IOException {
		Map<String,byte[]> entries = new LinkedHashMap<String,byte[]>();
		try( ZipInputStream in = new ZipInputStream(aURL.openStream()) ){
			for( ZipEntry ze; (ze = in.getNextEntry()) != null; ){
				// Every entry is read into memory first because the XML may not be the first entry
				// and its images must be at hand while it is decoded; a repeated name keeps the
				// last copy.
				entries.put( ze.getName(), in.readAllBytes() );
			}
		}
		// Removing the XML leaves only the image entries in the map handed to the deserializer.
		byte[] xml = entries.remove( anEntryName != null ? anEntryName : MAIN_ENTRY );
		if( xml == null ){
			throw new IOException( "no model entry in " + aURL );
		}
		return read( new ByteArrayInputStream(xml), entries, aLoader, aLenient );
	}

	public static void save( Object anObject, File aFile ) throws IOException {
		try( OutputStream out = new FileOutputStream(aFile) ){
			write( anObject, null, out );
		}
	}

	public static void saveCompressed( Object anObject, File aFile ) throws IOException {
		// Closing the gzip stream writes its trailer, so the file is complete only once the try
		// block ends.
		try( OutputStream out = new GZIPOutputStream(new FileOutputStream(aFile)) ){
			write( anObject, null, out );
		}
	}

	public static void saveArchive( Object anObject, File aFile ) throws IOException {
		Map<String,byte[]> entries = new LinkedHashMap<String,byte[]>();
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		// The XML goes to memory first; only after encoding has filled entries with the images are
		// both written out, the XML entry first.
		write( anObject, entries, xml );
		try( ZipOutputStream out = new ZipOutputStream(new FileOutputStream(aFile)) ){
			out.putNextEntry( new ZipEntry(MAIN_ENTRY) );
			out.write( xml.toByteArray() );
			for( Map.Entry<String,byte[]> e : entries.entrySet() ){
				out.putNextEntry( new ZipEntry(e.getKey()) );
				out.write( e.getValue() );
			}
		}
	}

	static Object read( InputStream in, Map<String,byte[]> anEntries, ClassLoader aLoader, boolean aLenient ) throws IOException {
		try{
			Document doc = new SAXBuilder().build( in );
			return new XmlDeserializer( anEntries, aLoader, aLenient ).decode( doc.getRootElement() );
		}
		catch( JDOMException e ){
			// Parse errors become the unchecked XmlException, while stream errors pass through as
			// IOException.
			throw new XmlException( "not a serialized file", e );
		}
	}

	static void write( Object anObject, Map<String,byte[]> anEntries, OutputStream out ) throws IOException {
		Document doc = new Document( new XmlSerializer(anEntries).encode(anObject) );
		// Text is kept exactly as stored, so strings with leading or trailing spaces and base64
		// bodies come back unchanged under pretty printing.
		new XMLOutputter( Format.getPrettyFormat().setTextMode(Format.TextMode.PRESERVE) ).output( doc, out );
	}
}
