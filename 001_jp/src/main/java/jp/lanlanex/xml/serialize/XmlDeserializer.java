package jp.lanlanex.xml.serialize;

import java.awt.Color;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.List;

import org.jdom.Element;

/**
 * Reads back what {@link XmlSerializer} wrote.
 */
public class XmlDeserializer {
	static final String ROOT_KEY = "object";
	static final String ITEM = "item";

	public Object readObject( Element parent , String key ) throws XmlException {
		Element e = parent.getChild( key );
		if( e == null ) throw new XmlException( "no " + key + " in " + parent.getName() );
		return readElement( e );
	}

	public boolean readBoolean( Element parent , String key ) throws XmlException {
		return ( (Boolean) readObject( parent , key ) ).booleanValue();
	}

	public int getVersion( Element element ) {
		String v = element.getAttributeValue( "version" );
		return v == null ? 0 : Integer.parseInt( v );
	}

	Object readElement( Element e ) throws XmlException {
		String className = e.getAttributeValue( "class" );
		if( className == null ) return null;
		try {
			Class c = Class.forName( className );
			if( c.isArray() ) {
				List items = e.getChildren( ITEM );
				Object array = Array.newInstance( c.getComponentType() , items.size() );
				for( int i = 0 ; i < items.size() ; i++ ) {
					Array.set( array , i , readElement( (Element) items.get( i ) ) );
				}
				return array;
			}
			if( XmlSerializable.class.isAssignableFrom( c ) ) {
				Constructor k = c.getDeclaredConstructor();
				k.setAccessible( true );
				XmlSerializable o = (XmlSerializable) k.newInstance();
				o.read( this , e );
				return o;
			}
			if( Color.class.isAssignableFrom( c ) ) {
				return c.getConstructor( int.class , boolean.class ).newInstance( Integer.valueOf( e.getText() ) , Boolean.TRUE );
			}
			return c.getMethod( "valueOf" , String.class ).invoke( null , e.getText() );
		} catch( XmlException x ) {
			throw x;
		} catch( Exception x ) {
			throw new XmlException( x );
		}
	}
}
