/*
 * Rebuilds an object graph from XmlSerializer's elements. decode switches on the tag: value tags
 * become boxed values at once, while list, map, array, colour, image and object tags create an
 * instance and enter it in objects under its id, containers before decoding their children, so a
 * ref inside can reach an object still being filled. XmlSerializable objects pull their fields
 * through the readX methods by key, and can pass values to each other through the registered
 * properties during one load.
 */
package jp.lanlanex.xml.serialize;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.jdom.Element;

/**
 * Reads back what XmlSerializer wrote: each object once, refs resolved to the same instance.
 * With lenient set, an object whose class is missing reads as null instead of failing.
 */
public class XmlDeserializer {
	/**
	 * Instances by the id attribute they were written with; ref elements are resolved against this
	 * map.
	 */
	final HashMap<String,Object>	objects		=	new HashMap<String,Object>();
	final HashMap<String,Object>	registered	=	new HashMap<String,Object>();
	final Map<String,byte[]>		entries;
	final ClassLoader				loader;
	final boolean					lenient;

	XmlDeserializer( Map<String,byte[]> anEntries, ClassLoader aLoader, boolean aLenient ){
		this.entries = anEntries;
		this.loader = aLoader != null ? aLoader : XmlDeserializer.class.getClassLoader();
		this.lenient = aLenient;
	}

	public int readVersion( Element anElement ){
		String v = anElement.getAttributeValue( "version" );
		// An element without a version attribute counts as version 0.
		return v == null ? 0 : Integer.parseInt( v );
	}

	public long readLong( Element anElement, String aKey ){
		// Going through Number lets any stored numeric type be read as a long. The key must be
		// present: a missing key yields null and the unboxing throws NullPointerException.
		return ((Number)readObject( anElement, aKey )).longValue();
	}

	/**
	 * @return null when the element has no child under that key
	 */
	public Object readObject( Element anElement, String aKey ){
		// Only direct children are searched and the first with a matching key wins; the super
		// element has no key, so a superclass's fields never match here.
		for( Object o : anElement.getChildren() ){
			Element child = (Element)o;
			if( aKey.equals(child.getAttributeValue("key")) ){
				return decode( child );
			}
		}
		return null;
	}

	public boolean readBoolean( Element anElement, String aKey ){
		return ((Boolean)readObject( anElement, aKey )).booleanValue();
	}

	public float readFloat( Element anElement, String aKey ){
		return ((Number)readObject( anElement, aKey )).floatValue();
	}

	public double readDouble( Element anElement, String aKey ){
		return ((Number)readObject( anElement, aKey )).doubleValue();
	}

	public int readInt( Element anElement, String aKey ){
		return ((Number)readObject( anElement, aKey )).intValue();
	}

	public Element getSuperElement( Element anElement ){
		return anElement.getChild( "super" );
	}

	/** True when the user can be asked, e.g. to find a moved file. */
	public boolean isInteractive(){
		return !GraphicsEnvironment.isHeadless();
	}

	public boolean isLenient(){
		return lenient;
	}

	public Object getProperty( String aKey ){
		return registered.get( aKey );
	}

	public void setProperty( String aKey, Object aValue ){
		register( aKey, aValue );
	}

	public Object getPropertyOrDefault( String aKey, Object aDefault ){
		return registered.getOrDefault( aKey, aDefault );
	}

	public void register( String aKey, Object anObject ){
		registered.put( aKey, anObject );
	}

	Object decode( Element e ){
		String tag = e.getName();
		String text = e.getText();
		if( tag.equals("null") )	return null;
		if( tag.equals("String") )	return text;
		if( tag.equals("Integer") )	return Integer.valueOf( text );
		if( tag.equals("Long") )	return Long.valueOf( text );
		if( tag.equals("Float") )	return Float.valueOf( text );
		if( tag.equals("Double") )	return Double.valueOf( text );
		if( tag.equals("Boolean") )	return Boolean.valueOf( text );
		if( tag.equals("bytes") )	return Base64.getDecoder().decode( text.trim() );
		if( tag.equals("ref") ){
			String id = e.getAttributeValue( "id" );
			// A ref may only point to an id met earlier in document order, an enclosing object
			// included.
			if( !objects.containsKey(id) ){
				throw new XmlException( "unknown ref : " + id );
			}
			return objects.get( id );
		}

		String id = e.getAttributeValue( "id" );
		if( tag.equals("list") ){
			ArrayList<Object> list = new ArrayList<Object>();
			// Registered before its items, so a list that holds itself comes back holding the same
			// list.
			objects.put( id, list );
			for( Object o : e.getChildren() ){
				list.add( decode((Element)o) );
			}
			return list;
		}
		if( tag.equals("map") ){
			HashMap<Object,Object> map = new HashMap<Object,Object>();
			objects.put( id, map );
			for( Object o : e.getChildren() ){
				List<?> kv = ((Element)o).getChildren();
				// Each entry holds two children, key then value; the result is always a HashMap,
				// whatever kind of map was written.
				map.put( decode((Element)kv.get(0)), decode((Element)kv.get(1)) );
			}
			return map;
		}
		if( tag.equals("array") ){
			List<?> items = e.getChildren();
			// The class attribute names the array type, e.g. [I, whose component type int sizes
			// and types the new array; Array.set unboxes items into primitive slots.
			Object array = Array.newInstance( loadClass(e).getComponentType(), items.size() );
			objects.put( id, array );
			for( int i = 0 ; i < items.size() ; i++ ){
				Array.set( array, i, decode((Element)items.get(i)) );
			}
			return array;
		}
		if( tag.equals("color") ){
			try{
				// The (int, boolean) constructor is called with true, which for Color means the
				// int carries alpha, so the written ARGB value keeps its transparency.
				Object color = loadClass( e ).getConstructor( int.class, boolean.class ).newInstance( Integer.valueOf(text.trim()), Boolean.TRUE );
				objects.put( id, color );
				return color;
			}
			catch( ReflectiveOperationException ex ){
				throw new XmlException( "cannot create : " + e.getAttributeValue("class"), ex );
			}
		}
		if( tag.equals("image") ){
			byte[] png = e.getAttributeValue("entry") != null ? entries.get( e.getAttributeValue("entry") ) : Base64.getDecoder().decode( text.trim() );
			try{
				Object image = ImageIO.read( new ByteArrayInputStream(png) );
				objects.put( id, image );
				return image;
			}
			catch( IOException ex ){
				throw new XmlException( "image not read : " + id, ex );
			}
		}
		if( tag.equals("object") ){
			String className = e.getAttributeValue( "class" );
			XmlSerializable obj;
			try{
				Constructor<?> c = Class.forName( className, true, loader ).getDeclaredConstructor();
				// setAccessible lets a private or package-private no-argument constructor be used.
				c.setAccessible( true );
				obj = (XmlSerializable)c.newInstance();
			}
			catch( ClassNotFoundException ex ){
				// Only a missing class is forgiven in lenient mode; a class that exists but cannot
				// be built still throws.
				if( lenient ){
					System.err.printf( "class not found, read as null : %s\n", className );
					return null;
				}
				throw new XmlException( "class not found : " + className, ex );
			}
			catch( ReflectiveOperationException ex ){
				throw new XmlException( "cannot create : " + className, ex );
			}
			// Registered before read runs, so the object's own fields may refer back to it.
			objects.put( id, obj );
			obj.read( this, e );
			return obj;
		}
		throw new XmlException( "unknown element : " + tag );
	}

	Class<?> loadClass( Element e ){
		try{
			return Class.forName( e.getAttributeValue("class"), true, loader );
		}
		catch( ClassNotFoundException ex ){
			throw new XmlException( "class not found : " + e.getAttributeValue("class"), ex );
		}
	}
}
