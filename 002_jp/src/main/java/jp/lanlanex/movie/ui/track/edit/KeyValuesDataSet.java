/*
 * Stores taken keys as four parallel arrays indexed together, with size taken from attrIds; all
 * four start empty. XML holds each array under its own name, and read replaces all four with what
 * was written.
 */
package jp.lanlanex.movie.ui.track.edit;

import java.io.Serializable;

import org.jdom.Element;

import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;

/**
 * Key values taken from a timeline: for each key its attribute's id, its frame counted from the
 * first key taken, and its value (a point's x and y; y is NaN for a number).
 */
public class KeyValuesDataSet implements Serializable, XmlSerializable {
	private static final long serialVersionUID = 1L;

	String[] attrIds = new String[0];
	int[] frames = new int[0];
	double[] xs = new double[0];
	double[] ys = new double[0];

	public int size(){ return attrIds.length; }

	public void read( XmlDeserializer des, Element e ){
		attrIds = (String[])des.readObject( e, "attrIds" );
		frames = (int[])des.readObject( e, "frames" );
		xs = (double[])des.readObject( e, "xs" );
		ys = (double[])des.readObject( e, "ys" );
	}

	public void write( XmlSerializer ser, Element e ){
		ser.writeObject( e, "attrIds", attrIds );
		ser.writeObject( e, "frames", frames );
		ser.writeObject( e, "xs", xs );
		ser.writeObject( e, "ys", ys );
	}
}
