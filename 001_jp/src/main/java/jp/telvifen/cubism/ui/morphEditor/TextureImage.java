/*
 * Holds a texture's image together with the list of source regions placed on it, and saves both to
 * XML. The name comes from the source image of the first region, so it changes if that region is
 * replaced through setSourceRegion. Width, height and size read the image directly, so an image
 * must be set first.
 */
package jp.telvifen.cubism.ui.morphEditor;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

import org.jdom.Element;

import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;
import jp.telvifen.cubism.ui.morphEditor.source.ISourceRegion;

/**
 * A texture of the model: its image and the source regions laid out on it.
 */
public class TextureImage implements XmlSerializable {
	BufferedImage image;
	ArrayList<ISourceRegion> sourceRegions = new ArrayList<ISourceRegion>();

	TextureImage(){
	}

	public TextureImage( BufferedImage anImage ){
		this.image = anImage;
	}

	public BufferedImage getImage(){
		return image;
	}

	public void setImage( BufferedImage anImage ){
		this.image = anImage;
	}

	/**
	 * The name of the image its first region is cut from; empty when it has no region.
	 */
	public String getName(){
		// For example, regions cut from source images A and then B give A's name.
		return sourceRegions.isEmpty() ? "" : sourceRegions.get( 0 ).getSourceImage().getName();
	}

	public int getWidth(){
		return image.getWidth();
	}

	public int getHeight(){
		return image.getHeight();
	}

	/** The longer side. */
	public int getSize(){
		// A 512 by 256 image gives 512.
		return Math.max( image.getWidth(), image.getHeight() );
	}

	/**
	 * Adds a region laid out on the texture.
	 */
	public void addSourceRegion( ISourceRegion aRegion ){
		// A region equal to one already in the list is ignored, so each region appears once
		// however often it is added.
		if( !sourceRegions.contains(aRegion) ) sourceRegions.add( aRegion );
	}

	public ISourceRegion[] getSourceRegions(){
		return sourceRegions.toArray( new ISourceRegion[0] );
	}

	public void setSourceRegion( int anIndex, ISourceRegion aRegion ){
		// This replaces in place: the index must be within the current list, and unlike
		// addSourceRegion there is no duplicate check.
		sourceRegions.set( anIndex, aRegion );
	}

	public void read( XmlDeserializer aReader, Element anElement ){
		this.image = (BufferedImage)aReader.readObject( anElement, "image" );
		// The list is replaced by whatever the reader returns, cast to a list of regions without
		// checking its elements.
		this.sourceRegions = (ArrayList<ISourceRegion>)aReader.readObject( anElement, "sourceRegions" );
	}

	public void write( XmlSerializer aWriter, Element anElement ){
		aWriter.writeObject( anElement, "image", image );
		aWriter.writeObject( anElement, "sourceRegions", sourceRegions );
	}
}
