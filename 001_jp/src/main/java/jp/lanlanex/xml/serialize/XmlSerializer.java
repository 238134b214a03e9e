package jp.lanlanex.xml.serialize;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Writes objects as XML: each value is a child element named by its key and carrying its class;
 * arrays hold their items as "item" children, serializable objects write their own members.
 */
public class XmlSerializer {

	public static void write( File f , Object o ) throws XmlException {
		Element root = new Element( "root" );
		new XmlSerializer().writeObject( root , XmlDeserializer.ROOT_KEY , o );
		try {
			OutputStream out = new FileOutputStream( f );
			try {
				new XMLOutputter( Format.getPrettyFormat() ).output( new Document( root ) , out );
			} finally {
				out.close();
			}
		} catch( IOException e ) {
			throw new XmlException( e );
		}
	}

	public static Object read( File f ) throws XmlException {
		try {
			Element root = new SAXBuilder().build( f ).getRootElement();
			return new XmlDeserializer().readObject( root , XmlDeserializer.ROOT_KEY );
		} catch( XmlException e ) {
			throw e;
		} catch( Exception e ) {
			throw new XmlException( e );
		}
	}

	public void writeObject( Element parent , String key , Object o ) throws XmlException {
		Element e = new Element( key );
		parent.addContent( e );
		if( o == null ) return;
		e.setAttribute( "class" , o.getClass().getName() );
		if( o.getClass().isArray() ) {
			for( int i = 0 ; i < Array.getLength( o ) ; i++ ) {
				writeObject( e , XmlDeserializer.ITEM , Array.get( o , i ) );
			}
		} else if( o instanceof XmlSerializable ) {
			( (XmlSerializable) o ).write( this , e );
		} else if( o instanceof Color ) {
			e.setText( Integer.toString( ( (Color) o ).getRGB() ) );
		} else if( o instanceof Number || o instanceof Boolean || o instanceof String ) {
			e.setText( o.toString() );
		} else {
			throw new XmlException( "not serializable: " + o.getClass().getName() );
		}
	}

	public void writeBoolean( Element parent , String key , boolean value ) throws XmlException {
		writeObject( parent , key , Boolean.valueOf( value ) );
	}

	public void setVersion( Element element , int version ) {
		element.setAttribute( "version" , Integer.toString( version ) );
	}
}
