/*
 * Places a page's items and draws them into the page image. layout tries rows at a scale of 1, and
 * each time the items don't fit it shrinks the scale by a tenth. update draws each item through
 * its relative affine and can drop the meshes. The updater writes into the page's fields directly:
 * image, usage, and each item's place and mesh.
 */
package jp.telvifen.cubism.ui.morphtool;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import jp.lanlanex.graphics.ImageUtil;
import jp.telvifen.type_editor.image.LDImage;

/**
 * Lays the layers of a page out in rows, largest first, and draws them on the page.
 */
class TextureUpdater {
	final LayoutTexture page;

	TextureUpdater( LayoutTexture aPage ){
		this.page = aPage;
	}

	/**
	 * Empties the page image.
	 */
	void clear(){
		// The image is made once, at the page size, and emptied to fully transparent on later
		// calls. update needs it to exist.
		if( page.image == null ){
			page.image = new LDImage( new BufferedImage(page.size, page.size, BufferedImage.TYPE_INT_ARGB) );
		}
		else {
			ImageUtil.fill( page.image.getImage(), 0 );
		}
	}

	/**
	 * Draws the layers where they lie on the page.
	 * @param aRelayout places them again first
	 * @param aKeepMeshes false drops their meshes, to be made again
	 */
	void update( boolean aRelayout, boolean aKeepMeshes ){
		if( aRelayout ) layout();
		Graphics2D g = page.image.getImage().createGraphics();
		// Bilinear filtering smooths layers that layout drew at a scale below 1.
		g.setRenderingHint( RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR );
		for( LayoutItem item : page.items ){
			g.drawImage( item.getPsdLayer().getImageData().getImage(), item.getRelativeAffine(), null );
			if( !aKeepMeshes ){
				// The mesh was made for the old place on the page, so it is dropped along with its
				// flag.
				item.computed = false;
				item.mesh = null;
			}
		}
		g.dispose();
	}

	/**
	 * Rows from the top left with the layer margin around each layer; while they do not fit,
	 * every layer is made smaller by a tenth.
	 */
	void layout(){
		MappedLayer[] sorted = page.getItems();
		// Items are placed in the order sortByArea leaves them in.
		MorphConverter.sortByArea( sorted );
		int m = page.owner.getLayerMargin();
		int s = page.size;
		// Tries the scales 1, 0.9, 0.81 and so on. If no scale above 0.01 fits, the loop ends with
		// the items placed by the last try and usage left as it was.
		for( double scale = 1 ; scale > 0.01 ; scale *= 0.9 ){
			double x = m, y = m, rowHeight = 0, area = 0;
			boolean fits = true;
			for( MappedLayer l : sorted ){
				LayoutItem item = (LayoutItem)l;
				// Sizes are rounded up so a row never comes out narrower than the scaled layer.
				double w = Math.ceil( item.getWidth() * scale ), h = Math.ceil( item.getHeight() * scale );
				// A layer that would pass the right margin starts a new row below the tallest
				// layer of the current row. It is then tested again against the right and bottom
				// edges.
				if( x + w + m > s ){
					x = m;
					y += rowHeight + m;
					rowHeight = 0;
				}
				// Suppose a 1024 page has a margin of 10. Layers of 600×400 and 500×300 go at (10,
				// 10) and then, on a new row, at (10, 420). Both fit, and usage is 390000 /
				// 1048576, about 0.37.
				if( x + w + m > s || y + h + m > s ){
					fits = false;
					break;
				}
				// Positions are written while the try is still going, so a failed try leaves some
				// items placed at that scale.
				item.x = x;
				item.y = y;
				item.scale = scale;
				x += w + m;
				rowHeight = Math.max( rowHeight, h );
				area += w * h;
			}
			if( fits ){
				page.usage = area / ( (double)s * s );
				return;
			}
		}
	}
}
