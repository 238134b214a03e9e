/*
 * An AffineTransform whose point methods hand back EditPoint objects. It stores its six matrix
 * entries as one XML attribute each and reads them back.
 */
package jp.telvifen.type_editor;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

import org.jdom.Element;

import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlException;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;

/**
 * An affine matrix over edit points.
 */
public class LDAffineTransform extends AffineTransform implements XmlSerializable {
	/**
	 * Listed in the order getMatrix fills a flat array and setTransform takes its arguments, so
	 * index i names the same entry in both read and write.
	 */
	static final String[] KEYS = { "m00" , "m10" , "m01" , "m11" , "m02" , "m12" };

	public LDAffineTransform() {
	}

	public LDAffineTransform( AffineTransform t ) {
		super( t );
	}

	public LDAffineTransform( double[] flatMatrix ) {
		super( flatMatrix );
	}

	public static LDAffineTransform createScale( double sx , double sy ) {
		return new LDAffineTransform( AffineTransform.getScaleInstance( sx , sy ) );
	}

	@Override
	public EditPoint transform( Point2D src , Point2D dist ) {
		// A null destination gets a new EditPoint. A destination of another Point2D class is
		// filled by super but then fails the cast with ClassCastException.
		if( dist == null ) dist = new EditPoint();
		return (EditPoint) super.transform( src , dist );
	}

	@Override
	public EditPoint inverseTransform( Point2D src , Point2D dist ) throws NoninvertibleTransformException {
		// The same destination rule applies. super throws NoninvertibleTransformException for a
		// singular matrix before the cast is reached.
		if( dist == null ) dist = new EditPoint();
		return (EditPoint) super.inverseTransform( src , dist );
	}

	public void read( XmlDeserializer d , Element element ) throws XmlException {
		double[] m = new double[6];
		for( int i = 0 ; i < 6 ; i++ ) {
			// A missing attribute gives parseDouble null, which throws NullPointerException. The
			// matrix is set only after all six entries parse, so a bad element leaves the
			// transform unchanged.
			m[i] = Double.parseDouble( element.getAttributeValue( KEYS[i] ) );
		}
		setTransform( m[0] , m[1] , m[2] , m[3] , m[4] , m[5] );
	}

	public void write( XmlSerializer s , Element element ) throws XmlException {
		double[] m = new double[6];
		getMatrix( m );
		for( int i = 0 ; i < 6 ; i++ ) {
			element.setAttribute( KEYS[i] , Double.toString( m[i] ) );
		}
	}
}
