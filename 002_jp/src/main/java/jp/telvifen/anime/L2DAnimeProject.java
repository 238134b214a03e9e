/*
 * Holds the project's scene list and the index of the current scene, and reads and writes both as
 * one XML file. load either reads the existing file leniently or starts a new project. Either way
 * it remembers the file, so save writes back to the same place.
 */
package jp.telvifen.anime;

import java.io.File;
import java.util.ArrayList;

import org.jdom.Element;

import jp.lanlanex.xml.serialize.SerializeUtil;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;

/**
 * The animator's project: its scenes in order and the current one, kept in the workspace as
 * scenes.xml.
 */
public class L2DAnimeProject implements XmlSerializable {
	public static final String FILE_NAME = "scenes.xml";

	ArrayList<L2DAnimeDoc> docs = new ArrayList<L2DAnimeDoc>();
	int current = 0;
	transient File file;

	L2DAnimeProject(){
	}

	/** The project saved in the folder (a media file not found is asked for, or skipped), or a new one with one scene. */
	public static L2DAnimeProject load( File aDir ) throws Exception {
		File f = new File( aDir, FILE_NAME );
		L2DAnimeProject p;
		if( f.exists() ){
			p = (L2DAnimeProject)SerializeUtil.loadLenient( f );
		}
		else {
			p = new L2DAnimeProject();
			// A fresh project starts with one 90-frame scene named scene1.
			p.docs.add( new L2DAnimeDoc( "scene1", 90 ) );
		}
		p.file = f;
		return p;
	}

	public L2DAnimeDoc[] getDocs(){
		return docs.toArray( new L2DAnimeDoc[docs.size()] );
	}

	public L2DAnimeDoc getCurrentDoc(){
		// The index is clamped to the last scene: with three scenes and current 5, this returns
		// index 2. The list must not be empty, or the index becomes -1.
		return docs.get( Math.min( current, docs.size() - 1 ) );
	}

	public void setCurrentDoc( L2DAnimeDoc d ){
		// d must be in the list; otherwise current becomes -1.
		current = docs.indexOf( d );
	}

	public int indexOf( L2DAnimeDoc d ){
		return docs.indexOf( d );
	}

	public void insertDoc( int index, L2DAnimeDoc d ){
		docs.add( index, d );
	}

	public void removeDoc( L2DAnimeDoc d ){
		L2DAnimeDoc cur = getCurrentDoc();
		docs.remove( d );
		// Keeps the same scene current after the removal. If the removed scene was the current
		// one, indexOf gives -1 and the first scene becomes current.
		current = Math.max( 0, docs.indexOf( cur ) );
	}

	public void save(){
		try{
			// Errors are printed and not passed on, so callers never learn that a save failed.
			SerializeUtil.save( this, file );
		}
		catch( Exception e ){
			e.printStackTrace();
		}
	}

	public void read( XmlDeserializer des, Element e ){
		// Arrays.asList is fixed-size, so it is copied into an ArrayList that insertDoc and
		// removeDoc can change.
		docs = new ArrayList<L2DAnimeDoc>( java.util.Arrays.asList( (L2DAnimeDoc[])des.readObject( e, "docs" ) ) );
		current = des.readInt( e, "current" );
	}

	public void write( XmlSerializer ser, Element e ){
		ser.writeObject( e, "docs", getDocs() );
		ser.writeInt( e, "current", current );
	}
}
