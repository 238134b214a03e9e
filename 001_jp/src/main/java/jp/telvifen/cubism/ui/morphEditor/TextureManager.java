/*
 * Owns one model's list of textures and list of source images, and saves them to XML under
 * textureImages and sourceImages. A separate static list, set through setTextures, is shared by
 * all instances and is never touched by read, write or release. getTextureImages returns the live
 * list, so a caller's changes land in the manager, while getSourceImages hands out a copy as an
 * array.
 */
package jp.telvifen.cubism.ui.morphEditor;

import java.util.ArrayList;
import java.util.Collection;

import org.jdom.Element;

import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;
import jp.telvifen.cubism.ui.morphEditor.source.ISourceImage;

/**
 * The textures of a model and the source images they are cut from.
 */
public class TextureManager implements XmlSerializable {
	/** The key the model's manager is registered under while it is read or exported. */
	public static final String SHARED_KEY = "TextureManager.shared";
	/** The key of the manager in an export's context. */
	public static final String CONTEXT_KEY = "TextureManager.context";

	/** The textures of the model being edited, for the views that draw it. */
	static ArrayList<TextureImage> currentTextures = new ArrayList<TextureImage>();

	ArrayList<TextureImage> textureImages = new ArrayList<TextureImage>();
	ArrayList<ISourceImage> sourceImages = new ArrayList<ISourceImage>();

	public void release(){
		// Both lists are emptied in place, so a list returned earlier by getTextureImages is
		// emptied as well.
		textureImages.clear();
		sourceImages.clear();
	}

	public static void setTextures( ArrayList<TextureImage> aTextures ){
		currentTextures = aTextures;
	}

	public ArrayList<TextureImage> getTextureImages(){
		return textureImages;
	}

	public int getTextureCount(){
		return textureImages.size();
	}

	public ISourceImage[] getSourceImages(){
		return sourceImages.toArray( new ISourceImage[0] );
	}

	public void setSourceImages( Collection<ISourceImage> anImages ){
		// The collection is copied, so later changes to the caller's collection don't reach the
		// manager.
		this.sourceImages = new ArrayList<ISourceImage>( anImages );
	}

	public void read( XmlDeserializer aReader, Element anElement ){
		this.textureImages = (ArrayList<TextureImage>)aReader.readObject( anElement, "textureImages" );
		this.sourceImages = (ArrayList<ISourceImage>)aReader.readObject( anElement, "sourceImages" );
	}

	public void write( XmlSerializer aWriter, Element anElement ){
		aWriter.writeObject( anElement, "textureImages", textureImages );
		aWriter.writeObject( anElement, "sourceImages", sourceImages );
	}
}
