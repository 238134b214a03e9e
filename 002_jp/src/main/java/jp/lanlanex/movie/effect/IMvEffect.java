/*
 * Holds an effect's identity, flags and keyed attributes, bound to a track through context. The
 * track's effect manager calls getValue on each effect in turn. copyFrom, read and write carry the
 * same fields. The panel descriptors are built lazily and dropped whenever the track or the
 * content changes, so they are rebuilt on next use.
 */
package jp.lanlanex.movie.effect;

import java.util.ArrayList;

import org.jdom.Element;

import jp.lanlanex.movie.effect.attr.IMvAttr;
import jp.lanlanex.movie.effect.attr.ui.EffectProperty;
import jp.lanlanex.movie.track.IMvTrack;
import jp.lanlanex.ui.undo.UndoException;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlException;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;

/**
 * An effect of a track: keyed attributes that change values the track reads by attribute id.
 * The track folds its effects in order, each getValue taking the value the ones before gave.
 */
public abstract class IMvEffect implements XmlSerializable {
	/**
	 * The track this effect works on; setTrack also passes it on to every attribute.
	 */
	protected IMvTrack context;
	EffectID id;
	String name;
	boolean enabled = true;
	/** true: a value of this effect works on the one coming in (adds, or multiplies); false: replaces it */
	boolean overlapped;
	ArrayList<IMvAttr> attrs = new ArrayList<IMvAttr>();
	/**
	 * Cache filled by initProperties; null means it is built again on the next getProperties.
	 */
	transient EffectProperty[] properties;

	public IMvEffect(){
	}

	public IMvEffect( IMvTrack track, EffectID anId, String aName, boolean anOverlapped ){
		context = track;
		id = anId;
		name = aName;
		overlapped = anOverlapped;
	}

	public EffectID getId(){ return id; }
	public String getName(){ return name; }
	public boolean isEnabled(){ return enabled; }

	/**
	 * Here the answer is the same for every attribute id.
	 */
	public boolean isOverlapped( AttrID attrId ){
		return overlapped;
	}

	public void addAttr( IMvAttr attr ){
		attrs.add( attr );
	}

	/** @return the attribute with that id, or null */
	public IMvAttr getAttr( Object attrId ){
		// Linear search; when ids repeat, the first attribute added wins.
		for( IMvAttr a : attrs ) if( a.getId().equals(attrId) ) return a;
		return null;
	}

	public IMvAttr[] getAttrs(){
		return attrs.toArray( new IMvAttr[attrs.size()] );
	}

	protected void setProperties( EffectProperty[] p ){
		properties = p;
	}

	/** The descriptors of the effect's values as the effect panel shows them. */
	public EffectProperty[] getProperties(){
		if( properties == null ) initProperties();
		// When initProperties sets nothing, callers get an empty array rather than null.
		return properties == null ? new EffectProperty[0] : properties;
	}

	protected void initProperties(){
	}

	public void update(){
	}

	public void release(){
		properties = null;
	}

	public void setTrack( IMvTrack track ){
		context = track;
		for( IMvAttr a : attrs ) a.setTrack( track );
		properties = null;
	}

	/**
	 * The value of the attribute after this effect, from src (what the effects before gave) at the
	 * track's local frame. With overlapped set by the caller, an overlapping attribute multiplies
	 * src by its value times power, else adds to it; an attribute that doesn't overlap replaces src.
	 */
	public double getValue( AttrID attrId, double src, double initialValue, int frame, boolean overlappedValue, double power ){
		IMvAttr attr = getAttr( attrId );
		if( attr == null || !isEnabled() || !attr.isEnabled() ) return src;
		double value = attr.getDouble( frame );
		// A NaN from the attribute counts as no value, so src passes on.
		if( Double.isNaN(value) ) return src;
		if( !isOverlapped(attrId) ) return value;
		// Example: with src 0.5, value 2 and power 0.5, multiplying gives 0.5 and adding gives
		// 2.5.
		return overlappedValue ? src * value * power : src + value;
	}

	public abstract Object copy() throws UndoException;

	public void copyFrom( Object src ) throws UndoException {
		IMvEffect fx = (IMvEffect)src;
		// Context and id are shared with the source, while every attribute is copied and rebound
		// to that track.
		context = fx.context;
		id = fx.id;
		name = fx.name;
		enabled = fx.enabled;
		overlapped = fx.overlapped;
		attrs = new ArrayList<IMvAttr>();
		for( IMvAttr a : fx.attrs ){
			IMvAttr c = (IMvAttr)a.copy();
			c.setTrack( context );
			attrs.add( c );
		}
		// The copy's panel descriptors are rebuilt on demand from its own attributes.
		properties = null;
	}

	public void read( XmlDeserializer des, Element e ) throws XmlException {
		context = (IMvTrack)des.readObject( e, "track" );
		id = (EffectID)des.readObject( e, "id" );
		name = (String)des.readObject( e, "name" );
		enabled = des.readBoolean( e, "enabled" );
		overlapped = des.readBoolean( e, "overlapped" );
		IMvAttr[] a = (IMvAttr[])des.readObject( e, "attrs" );
		// The stored array is wrapped in a new ArrayList so attributes can still be added later.
		attrs = new ArrayList<IMvAttr>( java.util.Arrays.asList(a) );
	}

	public void write( XmlSerializer ser, Element e ) throws XmlException {
		ser.writeObject( e, "track", context );
		ser.writeObject( e, "id", id );
		ser.writeObject( e, "name", name );
		ser.writeBoolean( e, "enabled", enabled );
		ser.writeBoolean( e, "overlapped", overlapped );
		// Attributes are written as an array, the same form read expects.
		ser.writeObject( e, "attrs", getAttrs() );
	}
}
