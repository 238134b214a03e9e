/*
 * A keyed number kept in a ScalarSequence whose base is the default, so with no keys it answers
 * def at every frame. setValue passes each value through MathUtil.clamp with min and max before
 * keying it, and every change calls keyChanged.
 */
package jp.lanlanex.movie.effect.attr;

import org.jdom.Element;

import jp.lanlanex.movie.effect.AttrID;
import jp.lanlanex.movie.track.IMvTrack;
import jp.lanlanex.util.MathUtil;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializer;

/**
 * A keyed number, kept within its min and max.
 */
public class MvAttrF extends IMvAttr {
	double def;
	double min = -Double.MAX_VALUE;
	double max = Double.MAX_VALUE;
	protected ScalarSequence sequence = new ScalarSequence();

	public MvAttrF(){
	}

	public MvAttrF( IMvTrack track, AttrID id, String name, double aDef ){
		super( track, id, name );
		def = aDef;
		// The base is what getValue returns while the sequence has no keys.
		sequence.base = aDef;
	}

	public MvAttrF( IMvTrack track, AttrID id, String name, double aDef, double aMin, double aMax ){
		this( track, id, name, aDef );
		min = aMin;
		max = aMax;
	}

	public double getMin(){ return min; }
	public double getMax(){ return max; }

	public void setSequence( ScalarSequence s ){
		sequence = s;
		keyChanged();
	}

	/** Adds the sequence's keys to this value's keys. */
	public void addSequence( ScalarSequence s ){
		int[] f = s.getKeyFrames();
		// Reads the source's values array directly and does not clamp, so merged keys may lie
		// outside min..max; a key already at the same frame is overwritten.
		for( int i = 0 ; i < f.length ; i++ ) sequence.setValue( f[i], s.values[i] );
		keyChanged();
	}

	public double getValue( int frame ){
		return sequence.getValue( frame );
	}

	public double getDouble( int frame ){
		return getValue( frame );
	}

	public void setValue( int frame, double v ){
		sequence.setValue( frame, MathUtil.clamp( v, min, max ) );
		keyChanged();
	}

	public int[] getKeyFrames(){
		return sequence.getKeyFrames();
	}

	public Object copy(){
		MvAttrF a = new MvAttrF();
		a.copyFrom( this );
		return a;
	}

	public void copyFrom( Object src ){
		super.copyFrom( src );
		MvAttrF a = (MvAttrF)src;
		def = a.def;
		min = a.min;
		max = a.max;
		// A copy, so keys later set on either attribute do not reach the other.
		sequence = a.sequence.copy();
		keyChanged();
	}

	public void read( XmlDeserializer des, Element e ){
		super.read( des, des.getSuperElement(e) );
		def = des.readDouble( e, "def" );
		min = des.readDouble( e, "min" );
		max = des.readDouble( e, "max" );
		// Replaces the whole sequence, whose base comes from the file rather than from def.
		sequence = (ScalarSequence)des.readObject( e, "sequence" );
	}

	public void write( XmlSerializer ser, Element e ){
		super.write( ser, ser.createSuperElement(e) );
		ser.writeDouble( e, "def", def );
		ser.writeDouble( e, "min", min );
		ser.writeDouble( e, "max", max );
		ser.writeObject( e, "sequence", sequence );
	}
}
