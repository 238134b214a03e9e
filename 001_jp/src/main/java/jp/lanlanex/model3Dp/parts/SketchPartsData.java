/*
 * A part that carries its own BufferedImage, saved to XML under "image" after everything PartsData
 * saves.
 */
package jp.lanlanex.model3Dp.parts;

import java.awt.image.BufferedImage;

import org.jdom.Element;

import jp.lanlanex.model3Dp.IDa;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializer;

/**
 * A part the user sketches on: it holds an image of its own (the export's remove-sketch-parts
 * setting names such parts).
 */
public class SketchPartsData extends PartsData {
	BufferedImage image;

	SketchPartsData(){
	}

	public SketchPartsData( IDa.PartsData anId, BufferedImage anImage ){
		super( anId );
		this.image = anImage;
	}

	public BufferedImage getImage(){
		return image;
	}

	@Override
	public PartsData copy(){
		// Only id, image, visible and locked carry over. The image object is shared, name and
		// marked start unset, and the creator lists start empty.
		SketchPartsData newOne = new SketchPartsData( getId(), image );
		newOne.visible = visible;
		newOne.locked = locked;
		return newOne;
	}

	@Override
	public void read( XmlDeserializer aReader, Element anElement ){
		// Reads the parent's fields first and then the image, matching the order write uses.
		super.read( aReader, anElement );
		this.image = (BufferedImage)aReader.readObject( anElement, "image" );
	}

	@Override
	public void write( XmlSerializer aWriter, Element anElement ){
		super.write( aWriter, anElement );
		aWriter.writeObject( anElement, "image", image );
	}
}
