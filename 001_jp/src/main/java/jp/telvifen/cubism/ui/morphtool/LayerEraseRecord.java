/*
 * Keeps the pixels of one layer from before an eraser stroke, and from after it once keepAfter is
 * called. restore writes either copy back into the layer's own image.
 */
package jp.telvifen.cubism.ui.morphtool;

import java.awt.image.BufferedImage;

import jp.lanlanex.design.psd.layer.PsdLayer;
import jp.lanlanex.graphics.ImageUtil;

/**
 * A layer's pixels before an erase stroke, and after it once the stroke ends.
 */
class LayerEraseRecord {
	final MorphToolFactory factory;
	final PsdLayer layer;
	final BufferedImage before;
	BufferedImage after;

	LayerEraseRecord( MorphToolFactory aFactory, PsdLayer aLayer ){
		this.factory = aFactory;
		this.layer = aLayer;
		// Copied when the record is made, so the record must be created before the stroke touches
		// the layer.
		this.before = ImageUtil.duplicate( aLayer.getImageData().getImage() );
	}

	void keepAfter(){
		// Must be called before restore(true); until then after is null.
		after = ImageUtil.duplicate( layer.getImageData().getImage() );
	}

	void restore( boolean anAfter ){
		// Copies into the image the layer already holds, so the layer keeps the same image object.
		ImageUtil.copy( anAfter ? after : before, layer.getImageData().getImage() );
	}
}
