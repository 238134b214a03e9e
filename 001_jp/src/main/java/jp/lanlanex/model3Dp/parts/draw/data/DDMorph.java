/*
 * Draw data for a textured mesh whose drawn points can be blended between keys. interpolate builds
 * a fresh morph point by point and reuses this object's lines, texture morph, texture and draw
 * order. writeTo writes the texture as its position in the TextureManager found in the sink's
 * context, so the manager must be registered before the mesh is written.
 */
package jp.lanlanex.model3Dp.parts.draw.data;

import java.io.IOException;

import org.jdom.Element;

import jp.lanlanex.design.morph.simple.BasicMorph;
import jp.lanlanex.design.morph.simple.BasicMorph.MoLine;
import jp.lanlanex.design.morph.simple.BasicMorph.MoPoint;
import jp.lanlanex.export.data.DataSink;
import jp.lanlanex.export.data.Exportable;
import jp.lanlanex.graphics.interpolate.IInterpolatable;
import jp.lanlanex.graphics.interpolate.InterpolationException;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;
import jp.telvifen.cubism.ui.morphEditor.TextureImage;
import jp.telvifen.cubism.ui.morphEditor.TextureManager;

/**
 * The draw data of a drawn mesh: the mesh as drawn (the morph), the same mesh on its texture in
 * 0..1 units (the texture morph) and that texture.
 */
public class DDMorph implements IDrawData, Exportable, XmlSerializable {
	BasicMorph morph;
	BasicMorph textureMorph;
	TextureImage textureImage;
	/** Lower orders are drawn first. */
	int drawOrder = 500;

	public int getDrawOrder(){
		return drawOrder;
	}

	public void setDrawOrder( int anOrder ){
		this.drawOrder = anOrder;
	}

	public BasicMorph getMorph(){
		return morph;
	}

	public void setMorph( BasicMorph aMorph ){
		this.morph = aMorph;
	}

	public BasicMorph getTextureMorph(){
		return textureMorph;
	}

	public void setTextureMorph( BasicMorph aMorph ){
		this.textureMorph = aMorph;
	}

	public TextureImage getTextureImage(){
		return textureImage;
	}

	public void setTextureImage( TextureImage anImage ){
		this.textureImage = anImage;
	}

	/**
	 * The drawn points go between the two morphs; the lines, texture morph and texture are this
	 * one's.
	 */
	public IInterpolatable interpolate( IInterpolatable to, double rate ) throws InterpolationException {
		if( !(to instanceof DDMorph) ) throw new InterpolationException( "not a DDMorph : " + to );
		MoPoint[] a = morph.getPoints();
		MoPoint[] b = ((DDMorph)to).morph.getPoints();
		// Points are paired by position, so both morphs need the same count and the same order.
		if( a.length != b.length ) throw new InterpolationException( "point counts differ : " + a.length + " != " + b.length );
		BasicMorph mo = new BasicMorph();
		for( int i = 0 ; i < a.length ; i++ ){
			// Each point moves rate of the way to its partner: (0,0) to (10,4) at 0.5 gives (5,2),
			// and rate 0 reproduces this morph's points.
			mo.addPoint( a[i].x + (b[i].x - a[i].x) * rate, a[i].y + (b[i].y - a[i].y) * rate );
		}
		MoPoint[] p = mo.getPoints();
		for( MoLine l : morph.getLines() ){
			// Rebuilds the lines from this morph's start and end indexes onto the new points; the
			// other morph's lines are ignored.
			mo.connect( p[l.startIndex], p[l.endIndex] );
		}
		mo.setReference( textureMorph );
		DDMorph result = new DDMorph();
		result.morph = mo;
		// The texture morph and the texture are the same objects as this one's, not copies.
		result.textureMorph = textureMorph;
		result.textureImage = textureImage;
		result.drawOrder = drawOrder;
		return result;
	}

	/** The texture is written as its index in the textures registered under SHARED_KEY (-1 when not there). */
	public void writeTo( DataSink aSink ) throws IOException {
		// Null when no manager is held under the key for this sink.
		TextureManager textures = (TextureManager)aSink.getContext( TextureManager.SHARED_KEY );
		aSink.writeObject( morph );
		aSink.writeObject( textureMorph );
		// indexOf also gives -1 for a texture that the manager does not list.
		aSink.write( textures == null ? -1 : textures.getTextureImages().indexOf(textureImage) );
		// Order: morph, texture morph, texture index, then draw order.
		aSink.write( drawOrder );
	}

	public void read( XmlDeserializer aReader, Element anElement ){
		this.morph = (BasicMorph)aReader.readObject( anElement, "morph" );
		this.textureMorph = (BasicMorph)aReader.readObject( anElement, "textureMorph" );
		this.textureImage = (TextureImage)aReader.readObject( anElement, "textureImage" );
		Integer order = (Integer)aReader.readObject( anElement, "drawOrder" );
		// A missing order keeps the default of 500.
		if( order != null ) drawOrder = order;
	}

	public void write( XmlSerializer aWriter, Element anElement ){
		aWriter.writeObject( anElement, "morph", morph );
		aWriter.writeObject( anElement, "textureMorph", textureMorph );
		aWriter.writeObject( anElement, "textureImage", textureImage );
		aWriter.writeObject( anElement, "drawOrder", drawOrder );
	}
}
