/*
 * Base of a keyed effect value. Subclasses keep the keys and answer the value at a frame, while
 * this class holds the id, name, enabled flag and free-form properties shared by all kinds. Every
 * subclass change ends in keyChanged, which asks the owning track to invalidate. Copies and
 * freshly read attributes have no track, so setTrack must be called before their changes reach
 * one.
 */
package jp.lanlanex.movie.effect.attr;

import java.util.HashMap;

import org.jdom.Element;

import jp.lanlanex.movie.effect.AttrID;
import jp.lanlanex.movie.track.IMvTrack;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;

/**
 * One keyed value of an effect (a number, a whole number or a point), at the track's local frames.
 * Setting a key tells the track to drop what it computed from the keys.
 */
public abstract class IMvAttr implements XmlSerializable {
	public enum AdaptType { DIRECT }

	/**
	 * Transient, so write skips it and read leaves it null until setTrack is called.
	 */
	protected transient IMvTrack track;
	protected AttrID id;
	protected String name;
	protected boolean enabled = true;
	protected AdaptType adaptType = AdaptType.DIRECT;
	protected HashMap<String,Object> properties = new HashMap<String,Object>();

	protected IMvAttr(){
	}

	protected IMvAttr( IMvTrack aTrack, AttrID anId, String aName ){
		track = aTrack;
		id = anId;
		name = aName;
	}

	public AttrID getId(){ return id; }
	public String getName(){ return name; }
	public boolean isEnabled(){ return enabled; }
	public void setAdaptType( AdaptType t ){ adaptType = t; }
	public Object getAttribute( String key ){ return properties.get( key ); }
	public void putProperty( String key, Object value ){ properties.put( key, value ); }
	public void setTrack( IMvTrack aTrack ){ track = aTrack; }

	public abstract int[] getKeyFrames();

	/** The first key's frame; Integer.MAX_VALUE without keys. */
	public int getFirstFrame(){
		int[] k = getKeyFrames();
		// With these sentinels, a minimum of first frames over several attributes ignores keyless
		// ones, and so does a maximum of last frames.
		return k.length == 0 ? Integer.MAX_VALUE : k[0];
	}

	/** The last key's frame; Integer.MIN_VALUE without keys. */
	public int getLastFrame(){
		int[] k = getKeyFrames();
		return k.length == 0 ? Integer.MIN_VALUE : k[k.length - 1];
	}

	/** The value at the frame as a number (a point has none: NaN). */
	public abstract double getDouble( int frame );

	public abstract Object copy();

	public void copyFrom( Object src ){
		IMvAttr a = (IMvAttr)src;
		id = a.id;
		name = a.name;
		enabled = a.enabled;
		adaptType = a.adaptType;
		// A new map, so later puts on either attribute stay apart; the stored values themselves
		// are shared.
		properties = new HashMap<String,Object>( a.properties );
	}

	protected void keyChanged(){
		// Null for copies and read attributes, in which case a change invalidates nothing.
		if( track != null ) track.invalidate();
	}

	public void read( XmlDeserializer des, Element e ){
		id = (AttrID)des.readObject( e, "id" );
		name = (String)des.readObject( e, "name" );
		enabled = des.readBoolean( e, "enabled" );
		Object p = des.readObject( e, "properties" );
		// putAll merges into the current map rather than replacing it; a missing element leaves
		// the map as it is.
		if( p != null ) properties.putAll( (java.util.Map<String,Object>)p );
	}

	public void write( XmlSerializer ser, Element e ){
		ser.writeObject( e, "id", id );
		ser.writeObject( e, "name", name );
		ser.writeBoolean( e, "enabled", enabled );
		ser.writeObject( e, "properties", properties );
	}
}
