/*
 * Stores the scene length and an inclusive work area start..end, and writes and reads them as
 * three XML ints.
 */
package jp.lanlanex.movie.scene;

import org.jdom.Element;

import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;

/**
 * A scene's length in frames, and the work area (start to end, both included) within it.
 */
public class FrameRange implements XmlSerializable {
	int start;
	int end;
	int length;

	public FrameRange(){
	}

	public FrameRange( int aLength ){
		length = aLength;
		// The work area starts out covering the whole scene: length 300 gives start 0 and end 299.
		end = aLength - 1;
	}

	public int getStart(){ return start; }
	public void setStart( int aStart ){ start = aStart; }
	public int getEnd(){ return end; }
	public void setEnd( int anEnd ){ end = anEnd; }

	/** @param workArea true for the work area's length, false for the scene's */
	public int getLength( boolean workArea ){
		// Inclusive, hence the + 1: start 10 and end 19 give 10 frames. The setters do not check
		// that start ≤ end or that both lie within the length.
		return workArea ? end - start + 1 : length;
	}

	public void setLength( int aLength ){ length = aLength; }

	public void read( XmlDeserializer des, Element e ){
		start = des.readInt( e, "start" );
		end = des.readInt( e, "end" );
		length = des.readInt( e, "length" );
	}

	public void write( XmlSerializer ser, Element e ){
		ser.writeInt( e, "start", start );
		ser.writeInt( e, "end", end );
		ser.writeInt( e, "length", length );
	}
}
