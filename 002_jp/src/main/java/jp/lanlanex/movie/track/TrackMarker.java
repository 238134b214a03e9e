/*
 * Holds a frame in a and a name in b; the frame is written and read as the integer "frame", and
 * the name as the object "name".
 */
package jp.lanlanex.movie.track;

import org.jdom.Element;

import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;

/**
 * A named mark on a track's frame: a is the local frame, b the name.
 */
public class TrackMarker implements XmlSerializable {
	public int a;
	public String b;

	TrackMarker(){
	}

	public TrackMarker( int aFrame, String aName ){
		a = aFrame;
		b = aName;
	}

	public void read( XmlDeserializer des, Element e ){
		a = des.readInt( e, "frame" );
		b = (String)des.readObject( e, "name" );
	}

	public void write( XmlSerializer ser, Element e ){
		ser.writeInt( e, "frame", a );
		ser.writeObject( e, "name", b );
	}
}
