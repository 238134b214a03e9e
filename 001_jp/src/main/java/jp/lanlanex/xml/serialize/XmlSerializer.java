/*
 * Turns an object graph into JDOM elements through encode, which dispatches on the value's type.
 * Strings, numbers, booleans and byte arrays are written in full every time; every other object is
 * first looked up in written, and on a second meeting becomes a ref to the id it got the first
 * time. XmlSerializable objects write their own fields back through writeObject and its typed
 * variants, which encode a value and tag it with a key so the reader can find it.
 */
package jp.lanlanex.xml.serialize;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Base64;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.jdom.Element;

/**
 * Writes an object graph as JDOM elements. Each object is written once with an id; a second
 * reference to it is written as a ref to that id. Arrays keep their class, colours (and their
 * subclasses) their ARGB value. Images go into the archive entries when there
 * are any, else inline as base64 PNG.
 */
public class XmlSerializer {
	/**
	 * Keyed by identity, so two equal but distinct objects each get their own element and id.
	 */
	final IdentityHashMap<Object,String>	written	=	new IdentityHashMap<Object,String>();
	final Map<String,byte[]>				entries;

	XmlSerializer( Map<String,byte[]> anEntries ){
		this.entries = anEntries;
	}

	public void writeVersion( Element anElement, int aVersion ){
		anElement.setAttribute( "version", String.valueOf(aVersion) );
	}

	public void writeObject( Element aParent, String aKey, Object aValue ){
		Element e = encode( aValue );
		// The key goes on whatever encode returned, a ref included, so readObject finds references
		// by key too.
		e.setAttribute( "key", aKey );
		aParent.addContent( e );
	}

	public void writeBoolean( Element aParent, String aKey, boolean aValue ){
		writeObject( aParent, aKey, Boolean.valueOf(aValue) );
	}

	public void writeFloat( Element aParent, String aKey, float aValue ){
		writeObject( aParent, aKey, Float.valueOf(aValue) );
	}

	public void writeDouble( Element aParent, String aKey, double aValue ){
		writeObject( aParent, aKey, Double.valueOf(aValue) );
	}

	public void writeInt( Element aParent, String aKey, int aValue ){
		writeObject( aParent, aKey, Integer.valueOf(aValue) );
	}

	/** The element a superclass writes its own fields into, so they don't meet the subclass's keys. */
	public Element createSuperElement( Element anElement ){
		Element e = new Element( "super" );
		anElement.addContent( e );
		return e;
	}

	public static Object read( File aFile ) throws IOException {
		return SerializeUtil.load( aFile );
	}

	public static void write( File aFile, Object anObject ) throws IOException {
		SerializeUtil.save( anObject, aFile );
	}

	Element encode( Object aValue ){
		if( aValue == null ){
			return new Element( "null" );
		}
		// The tag is the simple class name, e.g. Integer, which is the tag decode reads back.
		if( aValue instanceof String || aValue instanceof Number || aValue instanceof Boolean ){
			Element e = new Element( aValue.getClass().getSimpleName() );
			e.setText( aValue.toString() );
			return e;
		}
		if( aValue instanceof byte[] ){
			return new Element( "bytes" ).setText( Base64.getEncoder().encodeToString((byte[])aValue) );
		}
		String ref = written.get( aValue );
		if( ref != null ){
			return new Element( "ref" ).setAttribute( "id", ref );
		}
		// Ids count objects in the order first met: the first gets 0, the next 1, and so on; value
		// types never use one.
		String id = String.valueOf( written.size() );
		// Recorded before the contents are encoded, so a cycle such as a list containing itself
		// ends in a ref instead of endless recursion.
		written.put( aValue, id );

		Element e;
		if( aValue instanceof List ){
			e = new Element( "list" );
			for( Object item : (List<?>)aValue ){
				e.addContent( encode(item) );
			}
		}
		else if( aValue instanceof Map ){
			e = new Element( "map" );
			for( Map.Entry<?,?> entry : ((Map<?,?>)aValue).entrySet() ){
				Element en = new Element( "entry" );
				en.addContent( encode(entry.getKey()) );
				en.addContent( encode(entry.getValue()) );
				e.addContent( en );
			}
		}
		else if( aValue.getClass().isArray() ){
			e = new Element( "array" );
			// The runtime class name, e.g. [Ljava.lang.String;, lets the reader make an array of
			// the same component type.
			e.setAttribute( "class", aValue.getClass().getName() );
			for( int i = 0 ; i < Array.getLength(aValue) ; i++ ){
				e.addContent( encode(Array.get(aValue, i)) );
			}
		}
		else if( aValue instanceof Color ){
			e = new Element( "color" );
			e.setAttribute( "class", aValue.getClass().getName() );
			// getRGB packs alpha into the top byte, so transparency survives.
			e.setText( String.valueOf(((Color)aValue).getRGB()) );
		}
		else if( aValue instanceof BufferedImage ){
			e = new Element( "image" );
			byte[] png = toPng( (BufferedImage)aValue );
			if( entries != null ){
				// The object id makes each image's entry name unique within the archive.
				String name = "images/" + id + ".png";
				entries.put( name, png );
				e.setAttribute( "entry", name );
			}
			else {
				e.setText( Base64.getEncoder().encodeToString(png) );
			}
		}
		else if( aValue instanceof XmlSerializable ){
			e = new Element( "object" );
			e.setAttribute( "class", aValue.getClass().getName() );
			((XmlSerializable)aValue).write( this, e );
		}
		else {
			throw new XmlException( "not serializable : " + aValue.getClass().getName() );
		}
		// The id goes on last, after the object's own write has added its children.
		e.setAttribute( "id", id );
		return e;
	}

	static byte[] toPng( BufferedImage anImage ){
		try{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write( anImage, "png", out );
			return out.toByteArray();
		}
		catch( IOException e ){
			throw new XmlException( "image not written", e );
		}
	}
}
