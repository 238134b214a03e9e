/*
 * A keyed point held as two parallel number sequences inside an XY_TNSSequence. While there are no
 * keys, getPoint returns defX and defY. Once any key exists, the sequence answers: it holds the
 * nearest key outside the keyed span and blends linearly between keys.
 */
package jp.lanlanex.movie.effect.attr;

import org.jdom.Element;

import jp.lanlanex.movie.effect.AttrID;
import jp.lanlanex.movie.effect.attr.xy.XY_TNSSequence;
import jp.lanlanex.movie.track.IMvTrack;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializer;
import jp.telvifen.type_editor.EditPoint;

/**
 * A keyed point.
 */
public class MvAttrPt extends IMvAttr {
	XY_TNSSequence sequence = new XY_TNSSequence();
	double defX, defY;

	public MvAttrPt(){
	}

	public MvAttrPt( IMvTrack track, AttrID id, String name, double x, double y ){
		super( track, id, name );
		defX = x;
		defY = y;
	}

	public void addSequence( XY_TNSSequence s ){
		int[] f = s.getKeyFrames();
		for( int i = 0 ; i < f.length ; i++ ){
			EditPoint p = s.getPoint( f[i] );
			// Copies each source key point by point, overwriting any key already at that frame.
			sequence.setPoint( f[i], p.x, p.y );
		}
		keyChanged();
	}

	public EditPoint getPoint( int frame ){
		// The inner sequences' base is 0, so the default point must be handled here; each call
		// returns a new EditPoint.
		return getKeyFrames().length == 0 ? new EditPoint( defX, defY ) : sequence.getPoint( frame );
	}

	public void setPoint( int frame, double x, double y ){
		sequence.setPoint( frame, x, y );
		keyChanged();
	}

	public int[] getKeyFrames(){
		return sequence.getKeyFrames();
	}

	public double getDouble( int frame ){
		// A point has no single number, so numeric readers get NaN.
		return Double.NaN;
	}

	public Object copy(){
		MvAttrPt a = new MvAttrPt();
		a.copyFrom( this );
		return a;
	}

	public void copyFrom( Object src ){
		super.copyFrom( src );
		MvAttrPt a = (MvAttrPt)src;
		defX = a.defX;
		defY = a.defY;
		sequence = a.sequence.copy();
		keyChanged();
	}

	public void read( XmlDeserializer des, Element e ){
		super.read( des, des.getSuperElement(e) );
		defX = des.readDouble( e, "defX" );
		defY = des.readDouble( e, "defY" );
		sequence = (XY_TNSSequence)des.readObject( e, "sequence" );
	}

	public void write( XmlSerializer ser, Element e ){
		super.write( ser, ser.createSuperElement(e) );
		ser.writeDouble( e, "defX", defX );
		ser.writeDouble( e, "defY", defY );
		ser.writeObject( e, "sequence", sequence );
	}
}
