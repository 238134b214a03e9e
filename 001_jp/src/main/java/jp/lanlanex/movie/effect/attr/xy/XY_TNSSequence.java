/*
 * Keeps a point's keys as two ScalarSequences, one for x and one for y, which setPoint always keys
 * at the same frame. Values between keys are blended linearly per coordinate, and each getPoint
 * builds a new EditPoint.
 */
package jp.lanlanex.movie.effect.attr.xy;

import org.jdom.Element;

import jp.lanlanex.movie.effect.attr.ScalarSequence;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;
import jp.telvifen.type_editor.EditPoint;

/**
 * Keys of a point: x and y keyed at the same frames.
 */
public class XY_TNSSequence implements XmlSerializable {
	ScalarSequence xs = new ScalarSequence();
	ScalarSequence ys = new ScalarSequence();

	public XY_TNSSequence(){
	}

	public XY_TNSSequence( double x, double y, int frame ){
		setPoint( frame, x, y );
	}

	public int[] getKeyFrames(){
		// Reports only x's frames, which relies on setPoint keeping both sequences keyed alike.
		return xs.getKeyFrames();
	}

	public EditPoint getPoint( int frame ){
		return new EditPoint( xs.getValue(frame), ys.getValue(frame) );
	}

	public void setPoint( int frame, double x, double y ){
		xs.setValue( frame, x );
		ys.setValue( frame, y );
	}

	public XY_TNSSequence copy(){
		XY_TNSSequence s = new XY_TNSSequence();
		// Both sequences are copied, so the copy's keys are independent.
		s.xs = xs.copy();
		s.ys = ys.copy();
		return s;
	}

	public void read( XmlDeserializer des, Element e ){
		xs = (ScalarSequence)des.readObject( e, "x" );
		ys = (ScalarSequence)des.readObject( e, "y" );
	}

	public void write( XmlSerializer ser, Element e ){
		ser.writeObject( e, "x", xs );
		ser.writeObject( e, "y", ys );
	}
}
