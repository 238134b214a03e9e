/*
 * Represents one square texture page of the layout. update clears the page, has its TextureUpdater
 * place and draw the items, then draws the shown copy on white. prepare builds the RGB image that
 * the mesh sampler reads, and finish drops it. The page's index in its owner's texture list serves
 * as its texture id. Usage is filled in by the updater's layout.
 */
package jp.telvifen.cubism.ui.morphtool;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import jp.telvifen.cubism.ui.morphEditor.TextureImage;
import jp.telvifen.type_editor.image.LDImage;

/**
 * A texture page of the layout: its layers placed on a square image, the page as shown (on
 * white), and the page as sampled for meshes.
 */
public class LayoutTexture implements EditTarget {
	static final Color[] PALETTE = { new Color(0xE06666), new Color(0x6AA84F), new Color(0x3D85C6), new Color(0xE69138), new Color(0x8E7CC3), new Color(0x45818E) };

	final PsdLayoutModel owner;
	final String name;
	/**
	 * Copied from the list passed in, so later changes to that list don't reach the page.
	 */
	final ArrayList<LayoutItem> items = new ArrayList<LayoutItem>();
	/** The model's texture the page is made again from on a reimport, or null. */
	final TextureImage sourceTexture;
	/** On a reimport: the page becomes a texture of its own instead of replacing its source. */
	final boolean asNewTexture;
	/**
	 * Sets both the width and the height of the page, shown, and sampled images, in pixels.
	 */
	final int size;
	/**
	 * Built with this, before the constructor body runs. It only stores the page, so it is safe to
	 * create this early.
	 */
	final TextureUpdater updater = new TextureUpdater( this );
	Color color = Color.GRAY;
	LDImage image;
	BufferedImage rendered;
	BufferedImage texture;
	/**
	 * Set by TextureUpdater.layout when a layout fits. It stays 0 if none ever fits.
	 */
	double usage;

	/**
	 * aReimport is not stored. The page is neither cleared nor drawn here; create does that.
	 */
	LayoutTexture( PsdLayoutModel anOwner, String aName, ArrayList anItems, TextureImage aSource, boolean anAsNewTexture, boolean aReimport, int aSize ){
		this.owner = anOwner;
		this.name = aName;
		this.items.addAll( anItems );
		this.sourceTexture = aSource;
		this.asNewTexture = anAsNewTexture;
		this.size = aSize;
	}

	/**
	 * @param aReimport the page is laid out again on a reimport (its source texture says which)
	 */
	static LayoutTexture create( PsdLayoutModel anOwner, String aName, ArrayList anItems, TextureImage aSource, boolean anAsNewTexture, boolean aReimport, int aSize ){
		LayoutTexture tex = new LayoutTexture( anOwner, aName, anItems, aSource, anAsNewTexture, aReimport, aSize );
		// update must run before the page is used, since image and rendered are null until then.
		tex.update();
		return tex;
	}

	void setColor( Color aColor ){
		this.color = aColor;
	}

	/**
	 * Lays the layers out again and draws them.
	 */
	void update(){
		// clear makes the image on the first call, so update is what first gives the page an
		// image.
		updater.clear();
		// Always places the items again and drops every mesh, so all meshes must be made again
		// after this.
		updater.update( true, false );
		refresh();
	}

	public LayoutItem[] getItems(){
		return items.toArray( new LayoutItem[0] );
	}

	TextureUpdater getUpdater(){
		return updater;
	}

	/**
	 * Draws the page as shown from the laid out page.
	 */
	void refresh(){
		// A new image is made on each call, so objects that hold the old rendered image, such as
		// an EraseEdit, keep a separate copy.
		rendered = new BufferedImage( size, size, BufferedImage.TYPE_INT_ARGB );
		Graphics2D g = rendered.createGraphics();
		g.setColor( Color.WHITE );
		g.fillRect( 0, 0, size, size );
		// Drawn over white, so transparent parts of the layout show as white.
		g.drawImage( image.getImage(), 0, 0, null );
		g.dispose();
	}

	/**
	 * Makes the image the mesh sampler reads: the page's colours where its alpha is above the
	 * threshold, white elsewhere (white pixels of the layers turn off-white, so they count).
	 */
	void prepare(){
		BufferedImage page = image.getImage();
		texture = new BufferedImage( size, size, BufferedImage.TYPE_INT_RGB );
		int threshold = owner.getThresholdAlpha();
		for( int y = 0 ; y < size ; y++ ){
			for( int x = 0 ; x < size ; x++ ){
				int argb = page.getRGB( x, y );
				int rgb = argb & 0xffffff;
				// Alpha at or under the threshold becomes pure white. An opaque pure white pixel
				// becomes 0xfefefe, so it can't be mistaken for the background. With a threshold
				// of 128, 0x80FFFFFF becomes white, while 0xC0FFFFFF becomes 0xfefefe.
				texture.setRGB( x, y, (argb >>> 24) <= threshold ? 0xffffff : rgb == 0xffffff ? 0xfefefe : rgb );
			}
		}
	}

	/**
	 * The sampler keeps the sampled image; the page lets it go.
	 */
	void finish(){
		// After this, getTexture returns null until prepare runs again.
		texture = null;
	}

	public int getSize(){
		return size;
	}

	/** The share of the page the layers cover, 0..1. */
	public double getUsage(){
		return usage;
	}

	public String getName(){
		return name;
	}

	public LDImage getImage(){
		return image;
	}

	public int getTextureId(){
		// Returns -1 if the owner's list does not hold this page.
		return owner.textures.indexOf( this );
	}

	public BufferedImage getTexture(){
		return texture;
	}

	public BufferedImage getRenderedImage(){
		return rendered;
	}

	public MappedLayer[] getMappedLayers(){
		return getItems();
	}

	@Override
	public String toString(){
		return name;
	}
}
