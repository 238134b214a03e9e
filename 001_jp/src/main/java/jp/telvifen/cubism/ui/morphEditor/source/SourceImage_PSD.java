/*
 * Models one PSD file of the model as a source image that holds a region for each image layer.
 * Regions are made from the layers when the file is read. They can be found again later by layer
 * or by layer id. Both the name and the region list are saved to XML and read back. The layer
 * objects are not saved, so after reading a region can be found only by its id.
 */
package jp.telvifen.cubism.ui.morphEditor.source;

import java.util.ArrayList;

import org.jdom.Element;

import jp.lanlanex.design.psd.layer.PsdLayer;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;

/**
 * A PSD file as a source image of the model: a region for each of its image layers.
 */
public class SourceImage_PSD implements ISourceImage, XmlSerializable {
	String name;
	/**
	 * Kept in the order the layers came in. getRegion may add more at the end, and read replaces
	 * the whole list.
	 */
	ArrayList<SourceRegion_PSDLayer> layerRegions = new ArrayList<SourceRegion_PSDLayer>();

	/**
	 * Leaves both fields empty for read to fill when the image is restored from XML.
	 */
	SourceImage_PSD(){
	}

	public SourceImage_PSD( String aName, PsdLayer[] aLayers ){
		this.name = aName;
		for( PsdLayer l : aLayers ){
			// Layers for which isImageLayer is false get no region, so a file with only such
			// layers gives an image with no regions.
			if( l.isImageLayer() ) layerRegions.add( new SourceRegion_PSDLayer(this, l) );
		}
	}

	public String getName(){
		return name;
	}

	/**
	 * Another image of the same file.
	 */
	public boolean isDuplicateOf( ISourceImage anOther ){
		// Never true for the image itself or when its own name is null. Any other PSD image with
		// an equal name counts, whatever its layers are.
		return anOther != this && anOther instanceof SourceImage_PSD && name != null && name.equals( anOther.getName() );
	}

	public ISourceRegion[] getSourceRegions(){
		return getLayerRegions();
	}

	public SourceRegion_PSDLayer[] getLayerRegions(){
		// Returns a new array on each call, so callers can't add to or remove from the list
		// through it.
		return layerRegions.toArray( new SourceRegion_PSDLayer[0] );
	}

	/**
	 * The region made for the layer, or one of its layer id; else (the layer of a later version of
	 * the file) a region added for it.
	 */
	public SourceRegion_PSDLayer getRegion( PsdLayer aLayer ){
		for( SourceRegion_PSDLayer r : layerRegions ){
			// The && binds tighter than ||, so this matches either the same layer object or an
			// equal non-null id. Regions read from XML have a null layer, so for them only the id
			// can match. A layer with a null id matches only the region made from that very
			// object.
			if( r.layer == aLayer || aLayer.getId() != null && aLayer.getId().equals(r.layerId) ) return r;
		}
		// Adding the region means a later call with the same layer finds it instead of making a
		// second one.
		SourceRegion_PSDLayer r = new SourceRegion_PSDLayer( this, aLayer );
		layerRegions.add( r );
		return r;
	}

	@Override
	public String toString(){
		return name;
	}

	public void read( XmlDeserializer aReader, Element anElement ){
		this.name = (String)aReader.readObject( anElement, "name" );
		// Replaces the list outright. Regions made before read are dropped, not merged.
		this.layerRegions = (ArrayList<SourceRegion_PSDLayer>)aReader.readObject( anElement, "layerRegions" );
	}

	public void write( XmlSerializer aWriter, Element anElement ){
		aWriter.writeObject( anElement, "name", name );
		aWriter.writeObject( anElement, "layerRegions", layerRegions );
	}
}
