/*
 * Ties one PSD layer of a source image to its name and layer id, and to the affine that places it
 * on a texture. The region is made from a live layer and keeps a reference to that layer only
 * until it is saved. XML holds the image, name, id and affine. After read, the region is known
 * only by its name and id, which getIdentifier wraps for matching against layers of a newer file.
 */
package jp.telvifen.cubism.ui.morphEditor.source;

import org.jdom.Element;

import jp.lanlanex.design.psd.layer.PsdLayer;
import jp.lanlanex.design.psd.layer.similarity.MyLayerIdentifier;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;
import jp.telvifen.type_editor.LDAffineTransform;

/**
 * A layer of a PSD source image, and where it lies on its texture.
 */
public class SourceRegion_PSDLayer implements ISourceRegion, XmlSerializable {
	SourceImage_PSD psdImage;
	String name;
	/**
	 * The layer's id when the region was made. SourceImage_PSD.getRegion matches layers by this id
	 * once the layer object is gone.
	 */
	String layerId;
	/** The layer the region was made from, while its file is read; not saved. */
	PsdLayer layer;
	/**
	 * The Layout object never changes, but read replaces its affine inside it.
	 */
	final Layout layout = new Layout();

	/**
	 * The place of the region on its texture: from texture units (0..1) to the layer's pixels.
	 */
	public static class Layout {
		LDAffineTransform affine = new LDAffineTransform();

		/**
		 * Returns the live transform, so changes to it move the region without needing a call to
		 * setAffine.
		 */
		public LDAffineTransform getAffine(){
			return affine;
		}

		public void setAffine( LDAffineTransform anAffine ){
			this.affine = anAffine;
		}
	}

	/**
	 * Leaves every field for read to fill when the region is restored from XML.
	 */
	SourceRegion_PSDLayer(){
	}

	SourceRegion_PSDLayer( SourceImage_PSD anImage, PsdLayer aLayer ){
		this.psdImage = anImage;
		this.name = aLayer.getName();
		this.layerId = aLayer.getId();
		this.layer = aLayer;
	}

	public ISourceImage getSourceImage(){
		return psdImage;
	}

	public SourceImage_PSD getPsdImage(){
		return psdImage;
	}

	public String getName(){
		return name;
	}

	public MyLayerIdentifier getIdentifier(){
		// A new identifier is built on each call from the saved name and id, so it works the same
		// before and after the region is read back.
		return new MyLayerIdentifier( name, layerId );
	}

	public Layout getLayout(){
		return layout;
	}

	@Override
	public String toString(){
		return name;
	}

	public void read( XmlDeserializer aReader, Element anElement ){
		this.psdImage = (SourceImage_PSD)aReader.readObject( anElement, "psdImage" );
		this.name = (String)aReader.readObject( anElement, "name" );
		this.layerId = (String)aReader.readObject( anElement, "layerId" );
		// The layout is stored as its bare affine. A region read back gets the saved transform in
		// place of the one set in its constructor.
		layout.affine = (LDAffineTransform)aReader.readObject( anElement, "layout" );
	}

	public void write( XmlSerializer aWriter, Element anElement ){
		aWriter.writeObject( anElement, "psdImage", psdImage );
		aWriter.writeObject( anElement, "name", name );
		aWriter.writeObject( anElement, "layerId", layerId );
		// layer is not written, so a region that is read back has a null layer.
		aWriter.writeObject( anElement, "layout", layout.affine );
	}
}
