/*
 * Holds a model canvas's width and height and saves them to XML and reads them back. computeSize
 * keeps a wished size within bounds, copy makes an independent canvas, and read and write use the
 * "width" and "height" entries.
 */
package jp.lanlanex.design.layer;

import java.awt.Dimension;

import org.jdom.Element;

import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;

/**
 * The size of the model's canvas in pixels.
 */
public class ImageCanvas implements XmlSerializable {
	public static final int MAX_SIZE = 8192;

	int width;
	int height;

	/**
	 * Leaves both sides zero so a deserializer can create the canvas and then fill it with read.
	 */
	ImageCanvas(){
	}

	/**
	 * The size is stored as given; it is not limited to the range that computeSize keeps.
	 */
	public ImageCanvas( int aWidth, int aHeight ){
		this.width = aWidth;
		this.height = aHeight;
	}

	/**
	 * A canvas size for the wished one: each side within 1..MAX_SIZE.
	 */
	public static Dimension computeSize( int aWidth, int aHeight ){
		// Each side is clamped separately, so 10000 by 0 becomes 8192 by 1.
		return new Dimension( Math.max(1, Math.min(MAX_SIZE, aWidth)), Math.max(1, Math.min(MAX_SIZE, aHeight)) );
	}

	public ImageCanvas copy(){
		return new ImageCanvas( width, height );
	}

	public int getWidth(){
		return width;
	}

	public int getHeight(){
		return height;
	}

	public void read( XmlDeserializer aReader, Element anElement ){
		// The entries must hold Integer values, because the casts unbox them.
		this.width = (Integer)aReader.readObject( anElement, "width" );
		this.height = (Integer)aReader.readObject( anElement, "height" );
	}

	public void write( XmlSerializer aWriter, Element anElement ){
		aWriter.writeObject( anElement, "width", width );
		aWriter.writeObject( anElement, "height", height );
	}
}
