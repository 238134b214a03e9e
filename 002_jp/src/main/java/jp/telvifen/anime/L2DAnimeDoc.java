/*
 * Wraps a movie scene with a name and memo, and reads and writes all three through the XML
 * serializer. copy goes through a full save and load, so the new scene is built from the written
 * XML rather than from this scene's objects.
 */
package jp.telvifen.anime;

import java.io.File;

import org.jdom.Element;

import jp.lanlanex.movie.core.MvDoc;
import jp.lanlanex.movie.scene.MvScene;
import jp.lanlanex.xml.serialize.SerializeUtil;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;

/**
 * A scene of the animator's project.
 */
public class L2DAnimeDoc extends MvDoc implements XmlSerializable {
	transient AnimeController controller;

	/**
	 * Leaves name, memo and scene unset; read fills them in.
	 */
	L2DAnimeDoc(){
	}

	public L2DAnimeDoc( String aName, int aFrameCount ){
		name = aName;
		movie = new MvScene( this, aFrameCount );
	}

	public void setName( String aName ){
		name = aName;
	}

	/** Whether the name or the memo holds the text, in any case. */
	public boolean matches( String filter ){
		String f = filter.toLowerCase();
		return name.toLowerCase().contains( f ) || memo.toLowerCase().contains( f );
	}

	/** A new scene with this one's tracks, keys and memo, under the same name. */
	public L2DAnimeDoc copy() throws Exception {
		File f = File.createTempFile( "scene", ".xml" );
		try{
			SerializeUtil.save( this, f );
			L2DAnimeDoc d = (L2DAnimeDoc)SerializeUtil.load( f );
			// controller is transient, so it is not in the saved file and has to be set again by
			// hand.
			d.controller = controller;
			return d;
		}
		finally{
			// The temporary file is removed whether or not saving and loading work.
			f.delete();
		}
	}

	public AnimeController getController(){
		return controller;
	}

	public void read( XmlDeserializer des, Element e ){
		name = (String)des.readObject( e, "name" );
		memo = (String)des.readObject( e, "memo" );
		movie = (MvScene)des.readObject( e, "scene" );
		// The scene is read on its own, so its link back to this document is set here.
		movie.setDoc( this );
	}

	public void write( XmlSerializer ser, Element e ){
		ser.writeObject( e, "name", name );
		ser.writeObject( e, "memo", memo );
		ser.writeObject( e, "scene", movie );
	}
}
