/*
 * Places one PSD layer on a layout page and holds its mesh. x, y and scale are set by the page's
 * layout and give the transform from layer pixels to page pixels. The mesh is built in page pixels
 * over the item's page bounds and then mapped back into the layer's pixels. The item is paired
 * with a model region on a reimport.
 */
package jp.telvifen.cubism.ui.morphtool;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

import jp.lanlanex.design.psd.layer.PsdLayer;
import jp.lanlanex.framework.progress.ProgressListener;
import jp.lanlanex.geom.polygon.PolygonBuilder;
import jp.lanlanex.mesh.data.MeshData;
import jp.telvifen.cubism.ui.morphEditor.source.SourceRegion_PSDLayer;
import jp.telvifen.type_editor.LDAffineTransform;

/**
 * A layer on a layout page: where it lies on the page, the model region it was paired with on a
 * reimport, and its mesh in the layer's pixels.
 */
public class LayoutItem implements MappedLayer {
	/**
	 * Fixed for the item's life. Width, height and the drawn image all come from this layer.
	 */
	final PsdLayer layer;
	int index;
	SourceRegion_PSDLayer region;
	/**
	 * Written by TextureUpdater.layout. The scale stays 1 until a layout makes the layer smaller
	 * to fit the page.
	 */
	double x, y, scale = 1;
	MeshData mesh;
	/**
	 * Cleared together with mesh by TextureUpdater.update when meshes are not kept.
	 */
	boolean computed;

	LayoutItem( PsdLayer aLayer ){
		this.layer = aLayer;
	}

	void setIndex( int anIndex ){
		this.index = anIndex;
	}

	public SourceRegion_PSDLayer getRegion(){
		return region;
	}

	/**
	 * Pairs the item with a region of the model; the item is laid out anew, so the size of the
	 * region's old texture is not kept.
	 */
	void bind( SourceRegion_PSDLayer aRegion, int aTextureSize ){
		// aTextureSize is not stored. Only the region is kept.
		this.region = aRegion;
	}

	public PsdLayer getPsdLayer(){
		return layer;
	}

	public int getWidth(){
		return layer.getImageData().getWidth();
	}

	public int getHeight(){
		return layer.getImageData().getHeight();
	}

	public LDAffineTransform getRelativeAffine(){
		// First a translate, then a scale, so a layer point (px, py) maps to (x + scale·px, y +
		// scale·py). With x=10, y=20 and scale 0.5, the point (100, 40) maps to (60, 40).
		LDAffineTransform t = new LDAffineTransform( AffineTransform.getTranslateInstance(x, y) );
		t.scale( scale, scale );
		return t;
	}

	public LDAffineTransform getImageAffine(){
		LDAffineTransform t = new LDAffineTransform();
		try{
			// The inverse of the page placement is applied to a point first, then the inverse of
			// the layer's own affine, taking page pixels back through layer pixels.
			t.concatenate( layer.getAffine().createInverse() );
			t.concatenate( getRelativeAffine().createInverse() );
		}
		catch( NoninvertibleTransformException e ){
			// A zero scale or a singular layer affine turns the checked exception into an
			// unchecked one, so callers need no catch.
			throw new IllegalStateException( e );
		}
		return t;
	}

	/** The item's rectangle on the page. */
	Rectangle getPageBounds(){
		// getBounds rounds outward to whole pixels. A 600×400 layer at (10, 10) with scale 0.5
		// gives the rectangle (10, 10, 300, 200).
		return getRelativeAffine().createTransformedShape( new Rectangle(0, 0, getWidth(), getHeight()) ).getBounds();
	}

	public boolean isComputed(){
		return computed;
	}

	/**
	 * The mesh, in the layer's pixels; null until computed.
	 */
	public MeshData getMesh(){
		return mesh;
	}

	/**
	 * Makes the mesh of the item's place on the page with the builder's sampler.
	 * @param aTexScale the page size against the 1024 pixels the settings are made for
	 * @param anAreaScale the item's size against the largest item of the page
	 */
	void computePolygon( PolygonBuilder aBuilder, int aMargin, double aTexScale, double anAreaScale, boolean anAllRegion, ProgressListener aListener ) throws NoninvertibleTransformException {
		MeshData onPage = aBuilder.build( getPageBounds(), aTexScale, anAreaScale, aListener );
		Point2D[] points = onPage.getPoints();
		// Maps the points from page pixels back to layer pixels in place. The links still refer to
		// the same indices, so they stay valid.
		getRelativeAffine().createInverse().transform( points, 0, points, 0, points.length );
		mesh = new MeshData( points, onPage.getLinks() );
		// Set only once the mesh has been stored. If the inverse fails, the old mesh and flag stay
		// as they were.
		computed = true;
	}

	@Override
	public String toString(){
		return layer.getName();
	}
}
