/*
 * Parses a file with SAXBuilder and returns its root element, and writes an element as the root of
 * a new document, pretty-printed.
 */
package jp.lanlanex.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Reads and writes an XML file as its root element.
 */
public class XmlUtil {

	public static Element read( File file ) throws Exception {
		return new SAXBuilder().build( file ).getRootElement();
	}

	public static void write( File file , Element root ) throws Exception {
		OutputStream out = new FileOutputStream( file );
		try {
			// A new Document takes the element as its root; JDOM refuses an element that already
			// has a parent.
			new XMLOutputter( Format.getPrettyFormat() ).output( new Document( root ) , out );
		} finally {
			// The stream is closed whether or not the output succeeded.
			out.close();
		}
	}
}
