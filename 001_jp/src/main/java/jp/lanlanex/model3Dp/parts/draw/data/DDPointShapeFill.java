/*
 * Outline-and-colour draw data that blends with another of its kind point by point and channel by
 * channel. It is saved to XML as the point list and the colour.
 */
package jp.lanlanex.model3Dp.parts.draw.data;

import java.awt.Color;
import java.util.ArrayList;

import org.jdom.Element;

import jp.lanlanex.graphics.interpolate.IInterpolatable;
import jp.lanlanex.graphics.interpolate.InterpolationException;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;
import jp.telvifen.type_editor.EditPoint;

/**
 * Draw data of a shape filled with one colour: the points of its outline, in order.
 */
public class DDPointShapeFill implements IDrawData, XmlSerializable {
	ArrayList<EditPoint> points = new ArrayList<EditPoint>();
	Color fillColor = Color.BLACK;

	public ArrayList<EditPoint> getPoints(){
		return points;
	}

	/** Point by point, and the colour, between this shape and one of as many points. */
	public IInterpolatable interpolate( IInterpolatable to, double rate ) throws InterpolationException {
		// Any other IInterpolatable fails here with ClassCastException, before the size check
		// runs.
		DDPointShapeFill other = (DDPointShapeFill)to;
		if( other.points.size() != points.size() ) throw new InterpolationException( "shapes of different sizes" );
		DDPointShapeFill d = new DDPointShapeFill();
		for( int i = 0 ; i < points.size() ; i++ ){
			EditPoint a = points.get( i ), b = other.points.get( i );
			// Points pair by position: (0,0) to (10,4) at 0.25 gives (2.5,1).
			d.points.add( new EditPoint(a.x + (b.x - a.x) * rate, a.y + (b.y - a.y) * rate) );
		}
		// Components are RGBA in 0..1, so black to opaque white at 0.5 gives grey 0.5 with alpha
		// 1.
		float[] c0 = fillColor.getRGBComponents( null ), c1 = other.fillColor.getRGBComponents( null );
		float[] c = new float[4];
		for( int i = 0 ; i < 4 ; i++ ) c[i] = (float)(c0[i] + (c1[i] - c0[i]) * rate);
		// The float Color constructor throws when a component leaves 0..1, which a rate outside
		// 0..1 can cause.
		d.fillColor = new Color( c[0], c[1], c[2], c[3] );
		return d;
	}

	public void read( XmlDeserializer aReader, Element anElement ){
		// Replaces the list and the colour with whatever the XML holds.
		this.points = (ArrayList<EditPoint>)aReader.readObject( anElement, "points" );
		this.fillColor = (Color)aReader.readObject( anElement, "fillColor" );
	}

	public void write( XmlSerializer aWriter, Element anElement ){
		aWriter.writeObject( anElement, "points", points );
		aWriter.writeObject( anElement, "fillColor", fillColor );
	}
}
