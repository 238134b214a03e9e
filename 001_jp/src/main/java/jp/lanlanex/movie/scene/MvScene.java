/*
 * Owns a scene's root track group together with its frame range, frame rate, sound offset and
 * picture size, and writes them all to XML. Lookups and drawing walk the track tree with
 * TrackIterator. render gives each visible track a fresh ViewContext with the same Graphics2D and
 * time.
 */
package jp.lanlanex.movie.scene;

import java.awt.Graphics2D;

import org.jdom.Element;

import jp.lanlanex.movie.core.MvDoc;
import jp.lanlanex.movie.core.MvMovieInfo;
import jp.lanlanex.movie.core.MvTime;
import jp.lanlanex.movie.track.IMvTrack;
import jp.lanlanex.movie.track.MvTrack_Group;
import jp.lanlanex.movie.track.TrackID;
import jp.lanlanex.movie.track.TrackIterator;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;

/**
 * A scene: its tracks under one root group, its frame range, frame rate and picture size.
 */
public class MvScene implements XmlSerializable {
	/**
	 * Transient and not written, so setDoc is needed after read.
	 */
	transient MvDoc doc;
	MvTrack_Group tracks;
	FrameRange frameRange;
	/**
	 * 30 frames per second and 640 × 480 stay in place unless read replaces them.
	 */
	int frameRate = 30;
	int soundOffsetMs = 0;
	int width = 640;
	int height = 480;

	/**
	 * Leaves tracks and frameRange null until read fills them.
	 */
	public MvScene(){
	}

	public MvScene( MvDoc aDoc, int aFrameCount ){
		doc = aDoc;
		frameRange = new FrameRange( aFrameCount );
		tracks = new MvTrack_Group( "root" );
		// Passes this scene to the root group via setScene.
		tracks.setScene( this );
	}

	public MvDoc getDoc(){ return doc; }
	public void setDoc( MvDoc aDoc ){ doc = aDoc; }
	public MvTrack_Group getTracks(){ return tracks; }
	public FrameRange getFrameRange(){ return frameRange; }
	public int getWidth(){ return width; }
	public int getHeight(){ return height; }

	public MvMovieInfo getInfo(){
		// Uses the whole scene length, not the work area.
		return new MvMovieInfo( frameRange.getLength(false), frameRate, soundOffsetMs );
	}

	public IMvTrack getTrack( TrackID id ){
		for( TrackIterator it = new TrackIterator( tracks, true ) ; it.hasNext() ; ){
			IMvTrack t = it.next();
			// The first track with an equal id wins; the method returns null when none matches.
			if( t.getId().equals(id) ) return t;
		}
		return null;
	}

	/** Draws the visible tracks at the time, in track order. */
	public void render( Graphics2D g, MvTime time ){
		for( TrackIterator it = new TrackIterator( tracks, false ) ; it.hasNext() ; ){
			IMvTrack t = it.next();
			// Tracks not visible at the time are skipped, so they draw nothing.
			if( t.isVisibleAt(time) ) t.render( new ViewContext( g, time ) );
		}
	}

	public void read( XmlDeserializer des, Element e ){
		frameRange = (FrameRange)des.readObject( e, "frameRange" );
		frameRate = des.readInt( e, "frameRate" );
		soundOffsetMs = des.readInt( e, "soundOffsetMs" );
		width = des.readInt( e, "width" );
		height = des.readInt( e, "height" );
		tracks = (MvTrack_Group)des.readObject( e, "tracks" );
	}

	public void write( XmlSerializer ser, Element e ){
		ser.writeObject( e, "frameRange", frameRange );
		ser.writeInt( e, "frameRate", frameRate );
		ser.writeInt( e, "soundOffsetMs", soundOffsetMs );
		ser.writeInt( e, "width", width );
		ser.writeInt( e, "height", height );
		ser.writeObject( e, "tracks", tracks );
	}
}
