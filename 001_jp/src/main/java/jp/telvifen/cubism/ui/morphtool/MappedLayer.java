/*
 * Is the view of a PSD layer placed on a texture page: its size in its own pixels, and the
 * transforms from layer pixels to page pixels and from page pixels back through the layer.
 */
package jp.telvifen.cubism.ui.morphtool;

import jp.lanlanex.design.psd.layer.PsdLayer;
import jp.telvifen.type_editor.LDAffineTransform;

/**
 * A PSD layer placed on a texture page.
 */
interface MappedLayer {
	PsdLayer getPsdLayer();

	/** The layer's width in its own pixels (card coordinates). */
	int getWidth();

	int getHeight();

	/** From the layer's pixels to the page's. */
	LDAffineTransform getRelativeAffine();

	/** From the page's pixels to the document's. */
	LDAffineTransform getImageAffine();
}
