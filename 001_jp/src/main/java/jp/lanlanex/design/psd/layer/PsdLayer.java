/*
 * One layer of a PSD document: its name, optional id, offset on the document, visibility, group
 * mark and pixels wrapped as an LDImage. getAffine and getBoundingShape convert between document
 * coordinates and the layer's own pixels.
 */
package jp.lanlanex.design.psd.layer;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;

import jp.telvifen.type_editor.LDAffineTransform;
import jp.telvifen.type_editor.image.LDImage;

/**
 * A layer of a PSD document: its name, id, place on the document and pixels.
 */
public class PsdLayer {
	final String name;
	final String id;
	final int left, top;
	/**
	 * Null for groups, end marks and layers with empty bounds.
	 */
	final LDImage imageData;
	final boolean visible, group;

	public PsdLayer( String aName, String anId, int aLeft, int aTop, BufferedImage anImage, boolean aVisible, boolean aGroup ){
		this.name = aName;
		this.id = anId;
		this.left = aLeft;
		this.top = aTop;
		// A null image stays null instead of being wrapped.
		this.imageData = anImage == null ? null : new LDImage( anImage );
		this.visible = aVisible;
		this.group = aGroup;
	}

	public String getName(){
		return name;
	}

	/**
	 * @return the layer id of the file, or null when it has none
	 */
	public String getId(){
		return id;
	}

	public boolean isVisible(){
		return visible;
	}

	/**
	 * A layer with pixels, not a group or its end mark.
	 */
	public boolean isImageLayer(){
		return !group && imageData != null;
	}

	/**
	 * The reader gives no lock flags, so no layer counts as locked.
	 */
	public boolean isLocked(){
		return false;
	}

	/**
	 * From document coordinates to the layer's pixels.
	 */
	public LDAffineTransform getAffine(){
		// Subtracts the layer's offset. A document point (left+5, top+3) becomes layer pixel (5,
		// 3).
		return new LDAffineTransform( java.awt.geom.AffineTransform.getTranslateInstance(-left, -top) );
	}

	public LDImage getImageData(){
		return imageData;
	}

	/**
	 * The layer's bounds in document coordinates.
	 */
	public Shape getBoundingShape(){
		// A layer without pixels gets a zero-size rectangle at its offset.
		return imageData == null ? new Rectangle( left, top, 0, 0 ) : new Rectangle( left, top, imageData.getWidth(), imageData.getHeight() );
	}

	@Override
	public String toString(){
		return name;
	}
}
