/*
 * A keyed whole number backed by an IntSequence, so between keys the earlier key holds instead of
 * a blend. getValue rounds the stored double, and setValue passes the value through MathUtil.clamp
 * with min and max before keying it.
 */
package jp.lanlanex.movie.effect.attr;

import org.jdom.Element;

import jp.lanlanex.movie.effect.AttrID;
import jp.lanlanex.movie.effect.attr.value.IntSequence;
import jp.lanlanex.movie.track.IMvTrack;
import jp.lanlanex.util.MathUtil;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializer;

/**
 * A keyed whole number within its min and max: each key holds until the next.
 */
public class MvAttrI extends IMvAttr {
	/**
	 * Both are zero after the no-argument constructor until copyFrom or read sets them.
	 */
	int min;
	int max;
	ScalarSequence sequence = new IntSequence();

	public MvAttrI(){
	}

	public MvAttrI( IMvTrack track, AttrID id, String name, int aDef, int aMin, int aMax ){
		super( track, id, name );
		min = aMin;
		max = aMax;
		sequence.base = aDef;
	}

	public void setSequence( IntSequence s ){
		sequence = s;
		keyChanged();
	}

	public int getValue( int frame ){
		// Rounding turns the stored double back into an int; with step keys the value is already
		// whole, e.g. 4.0 gives 4.
		return (int)Math.round( sequence.getValue(frame) );
	}

	public double getDouble( int frame ){
		return getValue( frame );
	}

	public void setValue( int frame, int v ){
		sequence.setValue( frame, MathUtil.clamp( v, min, max ) );
		keyChanged();
	}

	public int[] getKeyFrames(){
		return sequence.getKeyFrames();
	}

	public Object copy(){
		MvAttrI a = new MvAttrI();
		a.copyFrom( this );
		return a;
	}

	public void copyFrom( Object src ){
		super.copyFrom( src );
		MvAttrI a = (MvAttrI)src;
		min = a.min;
		max = a.max;
		// ScalarSequence.copy keeps the runtime class, so the copy still steps like an
		// IntSequence.
		sequence = a.sequence.copy();
		keyChanged();
	}

	public void read( XmlDeserializer des, Element e ){
		super.read( des, des.getSuperElement(e) );
		min = des.readInt( e, "min" );
		max = des.readInt( e, "max" );
		sequence = (ScalarSequence)des.readObject( e, "sequence" );
	}

	public void write( XmlSerializer ser, Element e ){
		super.write( ser, ser.createSuperElement(e) );
		ser.writeInt( e, "min", min );
		ser.writeInt( e, "max", max );
		ser.writeObject( e, "sequence", sequence );
	}
}
