/*
 * Groups tracks into a tree: a group owns an ordered list of child tracks and passes its scene
 * down to each of them. Callers building a child's transform can use the group's own forward
 * transform. Children join only through insertTrack, which also points each child back at this
 * group; addTrack and copy both go through it. The group itself never answers a hit test. Its XML
 * form writes the superclass part under a super element and the children as one array named
 * tracks.
 */
package jp.lanlanex.movie.track;

import java.util.ArrayList;
import java.util.Arrays;

import org.jdom.Element;

import jp.lanlanex.movie.core.MvTime;
import jp.lanlanex.movie.scene.ViewContext;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializer;
import jp.telvifen.type_editor.EditPoint;
import jp.telvifen.type_editor.EditTransform;
import jp.telvifen.type_editor.TrackTransform;

/**
 * A track that holds tracks; its transform moves them all.
 */
public class MvTrack_Group extends IMvTrack {
	ArrayList<IMvTrack> tracks = new ArrayList<IMvTrack>();

	public MvTrack_Group(){
	}

	public MvTrack_Group( String aName ){
		name = aName;
	}

	@Override
	public boolean isGroup(){ return true; }

	public int indexOf( IMvTrack t ){ return tracks.indexOf( t ); }
	public int getTrackCount(){ return tracks.size(); }
	public IMvTrack getTrack( int i ){ return tracks.get( i ); }

	/**
	 * index may run from 0 to the track count; outside that range ArrayList.add throws before
	 * setParentGroup is reached.
	 */
	public void insertTrack( int index, IMvTrack t ){
		tracks.add( index, t );
		t.setParentGroup( this );
	}

	public void addTrack( IMvTrack t ){
		insertTrack( tracks.size(), t );
	}

	@Override
	public void setScene( jp.lanlanex.movie.scene.MvScene s ){
		super.setScene( s );
		for( IMvTrack t : tracks ) t.setScene( s );
	}

	@Override
	public Object copy(){
		MvTrack_Group g = new MvTrack_Group();
		g.copyFrom( this, true );
		// Each child is copied and added through addTrack, so the copies name the new group as
		// their parent, not this one.
		for( IMvTrack t : tracks ) g.addTrack( (IMvTrack)t.copy() );
		return g;
	}

	@Override
	public TrackTransform getTransform( MvTime time ){
		return new TrackTransform( getForwardTransform(time) );
	}

	@Override
	public TrackTransform getTransformWith( MvTime time, EditTransform transform ){
		TrackTransform t = new TrackTransform( transform );
		// Concatenation applies the group's forward transform first: a point is mapped by it, then
		// by the given transform.
		t.concatenate( getForwardTransform(time) );
		return t;
	}

	@Override
	public boolean hitTestPoint( MvTime time, EditPoint global ){
		return false;
	}

	@Override
	public void render( ViewContext vc ){
	}

	@Override
	protected void refresh(){
		setDirty( false );
	}

	@Override
	public void invalidate(){
		setDirty( true );
	}

	@Override
	public void read( XmlDeserializer des, Element e ){
		super.read( des, des.getSuperElement(e) );
		tracks = new ArrayList<IMvTrack>( Arrays.asList( (IMvTrack[])des.readObject( e, "tracks" ) ) );
	}

	@Override
	public void write( XmlSerializer ser, Element e ){
		super.write( ser, ser.createSuperElement(e) );
		ser.writeObject( e, "tracks", tracks.toArray( new IMvTrack[tracks.size()] ) );
	}
}
