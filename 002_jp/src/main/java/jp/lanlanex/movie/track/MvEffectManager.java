/*
 * Keeps the ordered effect list of one track. getValue folds a value through every effect in list
 * order, and in getPoint the last enabled point attribute wins. Adding or removing an effect
 * invalidates the attached track. setTrack binds the track to every effect, and copy and read
 * leave this manager's track unset, so setTrack must follow them.
 */
package jp.lanlanex.movie.track;

import java.util.ArrayList;
import java.util.Arrays;

import org.jdom.Element;

import jp.lanlanex.movie.effect.AttrID;
import jp.lanlanex.movie.effect.IMvEffect;
import jp.lanlanex.movie.effect.attr.IMvAttr;
import jp.lanlanex.movie.effect.attr.MvAttrPt;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;
import jp.telvifen.type_editor.EditPoint;

/**
 * A track's effects in order; a value of the track is folded through them.
 */
public class MvEffectManager implements XmlSerializable {
	ArrayList<IMvEffect> effects = new ArrayList<IMvEffect>();
	transient IMvTrack track;

	public MvEffectManager(){
	}

	public void setTrack( IMvTrack aTrack ){
		track = aTrack;
		for( IMvEffect fx : effects ) fx.setTrack( aTrack );
	}

	public void addEffect( IMvEffect fx ){
		insertEffect( fx, effects.size() );
	}

	public void insertEffect( IMvEffect fx, int index ){
		// index runs from 0 to the current size; ArrayList throws outside that range.
		effects.add( index, fx );
		if( track != null ) track.invalidate();
	}

	public void removeEffect( IMvEffect fx ){
		// Removes the first equal effect; the track is invalidated even when nothing was removed.
		effects.remove( fx );
		if( track != null ) track.invalidate();
	}

	public int indexOf( IMvEffect fx ){
		return effects.indexOf( fx );
	}

	public IMvEffect getEffect( Object id ){
		for( IMvEffect fx : effects ) if( fx.getId().equals(id) ) return fx;
		return null;
	}

	public IMvEffect[] getEffects(){
		return effects.toArray( new IMvEffect[effects.size()] );
	}

	public double getValue( AttrID attrId, double def, int frame, boolean overlapped, double power ){
		double v = def;
		// def is both the starting value and each effect's initialValue. Example: def 1 with an
		// adding effect of 0.5 gives 1.5, then a replacing effect of 0.2 gives 0.2.
		for( IMvEffect fx : effects ) v = fx.getValue( attrId, v, def, frame, overlapped, power );
		return v;
	}

	/** The point of the last enabled effect that has the attribute, else the default. */
	public EditPoint getPoint( AttrID attrId, EditPoint def, int frame ){
		EditPoint p = def;
		for( IMvEffect fx : effects ){
			IMvAttr a = fx.getAttr( attrId );
			if( a instanceof MvAttrPt && fx.isEnabled() && a.isEnabled() ) p = ((MvAttrPt)a).getPoint( frame );
		}
		return p;
	}

	public Object copy(){
		MvEffectManager m = new MvEffectManager();
		// Each effect is copied through its own copy, so attributes are not shared with this
		// manager.
		for( IMvEffect fx : effects ) m.effects.add( (IMvEffect)fx.copy() );
		return m;
	}

	public void invalidate(){
		for( IMvEffect fx : effects ) fx.update();
	}

	public void release(){
		for( IMvEffect fx : effects ) fx.release();
	}

	public void read( XmlDeserializer des, Element e ){
		effects = new ArrayList<IMvEffect>( Arrays.asList( (IMvEffect[])des.readObject( e, "effects" ) ) );
	}

	public void write( XmlSerializer ser, Element e ){
		ser.writeObject( e, "effects", getEffects() );
	}
}
