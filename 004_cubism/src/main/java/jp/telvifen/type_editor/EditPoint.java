/*
 * A Point2D.Double that writes itself to an XML element as x and y attributes and reads itself
 * back from them, so points round-trip through the XML serializer.
 */
package jp.telvifen.type_editor;

import java.awt.geom.Point2D;

import org.jdom.Element;

import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlException;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;

/**
 * A point of the edited shapes.
 */
public class EditPoint extends Point2D.Double implements XmlSerializable {

	/**
	 * Starts at (0, 0), as Point2D.Double does.
	 */
	public EditPoint() {
	}

	public EditPoint( double x , double y ) {
		super( x , y );
	}

	public EditPoint( Point2D p ) {
		super( p.getX() , p.getY() );
	}

	public void read( XmlDeserializer d , Element element ) throws XmlException {
		// java.lang.Double is spelled out because inside this class the plain name Double means
		// the inherited Point2D.Double. A missing attribute reaches parseDouble as null and throws
		// NullPointerException, and a non-number throws NumberFormatException; neither is an
		// XmlException.
		setLocation( java.lang.Double.parseDouble( element.getAttributeValue( "x" ) ) , java.lang.Double.parseDouble( element.getAttributeValue( "y" ) ) );
	}

	public void write( XmlSerializer s , Element element ) throws XmlException {
		// Double.toString keeps full precision, so read gets back exactly the same values.
		element.setAttribute( "x" , java.lang.Double.toString( x ) );
		element.setAttribute( "y" , java.lang.Double.toString( y ) );
	}
}
