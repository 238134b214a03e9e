/*
 * Checks PolygonBuilder's mesh rules and how MorphConverter pairs new layers with old regions,
 * with no window open. A ColorSampler built from a rectangle takes the place of layer pixels, so
 * the expected bounds and point counts can be worked out by hand from the rectangle, the margins
 * and the density. Each build gets a new PsdLayoutCallback made from the saved layout settings.
 */
package jp.telvifen.cubism.ui.morphtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import org.junit.Test;

import jp.lanlanex.design.psd.PsdTestFiles;
import jp.lanlanex.design.psd.layer.PsdLayer;
import jp.lanlanex.framework.progress.CancelException;
import jp.lanlanex.geom.polygon.PolygonBuilder;
import jp.lanlanex.mesh.data.ColorSampler;
import jp.lanlanex.mesh.data.MeshData;
import jp.lanlanex.model3Dp.IDa;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.model3Dp.parts.PartsData;
import jp.lanlanex.model3Dp.parts.draw.creator.DrawDataCreator;
import jp.lanlanex.model3Dp.parts.draw.data.DDMorph;
import jp.telvifen.cubism.ui.morphEditor.TextureImage;
import jp.telvifen.cubism.ui.morphEditor.source.SourceImage_PSD;
import jp.telvifen.cubism.ui.morphEditor.source.SourceRegion_PSDLayer;

public class MeshRulesTest {
	/** A sampler that sees the rectangle. */
	static ColorSampler shape( Rectangle aShape ){
		return new ColorSampler(){
			public int sampleColor( int x, int y ){
				// Rectangle.contains is half-open, so for a shape at 20,20 of 40 by 30 the pixels
				// seen run from 20 to 59 and from 20 to 49. Every other pixel answers -1.
				return aShape.contains( x, y ) ? 0x123456 : -1;
			}

			public int getTextureId(){
				return 0;
			}
		};
	}

	static PsdLayoutCallback callback(){
		return new PsdLayoutCallback( PsdLayoutModel.loadSettings() );
	}

	/**
	 * Starts with a zero-size rectangle at the first point and grows it with Rectangle2D.add,
	 * giving the smallest rectangle that holds every mesh point. It is null for a mesh without
	 * points.
	 */
	static Rectangle2D bounds( MeshData aMesh ){
		Rectangle2D r = null;
		for( Point2D p : aMesh.getPoints() ){
			if( r == null ) r = new Rectangle2D.Double( p.getX(), p.getY(), 0, 0 ); else r.add( p );
		}
		return r;
	}

	/**
	 * With margin 6 the expected bounds grow the 20,20,40,30 shape by 6 on each side: 20−6 = 14,
	 * 40+2×6 = 52 and 30+2×6 = 42. With margin mode 0 the growth is the min margin of 2 instead,
	 * giving 18,18,44,34.
	 */
	@Test
	public void theMeshCoversTheShapeGrownByTheMarginAndNothingWhereTheSamplerSeesNothing(){
		PolygonBuilder b = new PolygonBuilder();
		b.setMargin( 6 );
		b.setMinMargin( 2 );
		b.setSampler( shape(new Rectangle(20, 20, 40, 30)) );
		Rectangle area = new Rectangle( 10, 10, 80, 60 );
		assertEquals( new Rectangle(14, 14, 52, 42), bounds(b.build(area, 1, 1, callback())) );
		b.setMarginMode( 0 );
		assertEquals( new Rectangle(18, 18, 44, 34), bounds(b.build(area, 1, 1, callback())) );
		b.setSampler( shape(new Rectangle(200, 200, 10, 10)) );
		// A shape wholly outside the 10,10,80,60 area leaves the sampler nothing to see there, so
		// the mesh is expected to have no points.
		assertEquals( 0, b.build(area, 1, 1, callback()).getPoints().length );
	}

	/**
	 * The shape fills the whole 120 square area and both margins are 0, so the points form a
	 * square grid over it.
	 */
	@Test
	public void theCellSideFollowsTheDensityTheItemsAreaAndTheLeastPointsAndInnerPointsKeepTheInnerMargin(){
		PolygonBuilder b = new PolygonBuilder();
		b.setSampler( shape(new Rectangle(0, 0, 120, 120)) );
		b.setMarginMode( 0 );
		b.setMinMargin( 0 );
		Rectangle area = new Rectangle( 0, 0, 120, 120 );
		b.setDensity( 1.0 / (30 * 30) );
		// Density 1/(30×30) means a cell side of 30: 120/30 = 4 cells, so 5 points a side and 5×5
		// = 25 in all.
		assertEquals( 25, b.build(area, 1, 1, callback()).getPoints().length );
		b.setDensity( 1.0 / (60 * 60) );
		b.setMinBoundsPt( 2 );
		MeshData coarse = b.build( area, 1, 1, callback() );
		// Side 60 gives 2 cells and 3×3 = 9 points. A least of 2 points a side is already met, so
		// the density decides.
		assertEquals( 9, coarse.getPoints().length );
		assertEquals( 16 * 2, coarse.getLinks().length );
		b.setMinBoundsPt( 7 );
		// A least of 7 points a side overrides side 60, so the grid becomes 7×7 with a spacing of
		// 120/6 = 20.
		assertEquals( 49, b.build(area, 1, 1, callback()).getPoints().length );
		b.setInnerMargin( 30 );
		// Of the 5×5 inner points, the outer ring of 16 lies 20 from the border, nearer than the
		// inner margin of 30. Those go and 33 remain.
		assertEquals( 49 - 16, b.build(area, 1, 1, callback()).getPoints().length );
		b.setInnerMargin( 0 );
		b.setMinBoundsPt( 5 );
		b.setDensity( 1.0 / (20 * 20) );
		// Density 1/(20×20) alone gives 7 points a side. The 0.5 argument halves the side to 10,
		// so 120/10 = 12 cells and 13×13 points.
		assertEquals( 13 * 13, b.build(area, 1, 0.5, callback()).getPoints().length );
		b.setDensityScale( 0 );
		// With the density scale at 0 the 0.5 no longer shrinks the side, and the count is back to
		// 7×7 at side 20.
		assertEquals( 49, b.build(area, 1, 0.5, callback()).getPoints().length );
	}

	@Test
	public void aCancelRequestedStopsTheMeshAndLeavesTheItemWithout() throws Exception {
		PsdLayoutModel model = PsdLayoutModel.loadSettings();
		PolygonBuilder b = new PolygonBuilder();
		b.setSampler( shape(new Rectangle(0, 0, 50, 50)) );
		LayoutItem item = new LayoutItem( layer("A", "1") );
		// The cancel is requested before computePolygon starts, so the call is expected to throw
		// CancelException.
		model.requestCancel();
		try{
			item.computePolygon( b, 6, 1, 1, true, model.polygonListener );
			// Reached only when no exception was thrown, which fails the test.
			assertTrue( false );
		}
		catch( CancelException e ){
		}
		// A cancelled item stays uncomputed and holds no mesh.
		assertFalse( item.isComputed() );
		assertNull( item.getMesh() );
	}

	/**
	 * A 10 by 10 red layer at 0,0 with the given name and id.
	 */
	static PsdLayer layer( String aName, String anId ){
		return new PsdLayer( aName, anId, 0, 0, PsdTestFiles.shape(10, 10, Color.RED, false), true, false );
	}

	/** A drawn mesh of the model on the region. */
	static void draw( Model aModel, PartsData aParts, SourceRegion_PSDLayer aRegion, TextureImage aTexture ){
		// The draw data id is "D_" followed by the region's name, for example "D_Face".
		DrawDataCreator c = new DrawDataCreator( new IDa.DrawData("D_" + aRegion.getName()), aRegion.getName() );
		c.setSourceRegion( aRegion );
		DDMorph morph = new DDMorph();
		morph.setTextureImage( aTexture );
		c.getDrawDataList().add( morph );
		aParts.addDrawDataCreator( c );
		// The test below expects LayerPairIndex.getImageOf to give this texture for the region.
		aTexture.addSourceRegion( aRegion );
	}

	/**
	 * Only Face (id 1) and Hair (no id) get drawn meshes. Unused keeps id 9 but has none.
	 */
	@Test
	public void newLayersPairWithTheOldRegionsByIdThenByName(){
		SourceImage_PSD old = new SourceImage_PSD( "a.psd", new PsdLayer[] { layer("Face", "1"), layer("Hair", null), layer("Unused", "9") } );
		SourceRegion_PSDLayer[] regions = old.getLayerRegions();
		Model model = Model.create();
		PartsData parts = new PartsData( new IDa.PartsData("P") );
		model.addParts( parts );
		TextureImage tex = new TextureImage( new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB) );
		draw( model, parts, regions[0], tex );
		draw( model, parts, regions[1], tex );

		PsdLayer renamed = layer( "Face renamed", "1" ), hair = layer( "Hair", null ), unused = layer( "Unused", "9" ), added = layer( "Eyes", "3" );
		ArrayList items = new ArrayList();
		for( PsdLayer l : new PsdLayer[] { renamed, hair, unused, added } ) items.add( new LayoutItem(l) );
		LayerPairIndex index = new LayerPairIndex( model, new SourceImage_PSD[] { old }, items, new TextureImage[] { tex } );

		// The renamed layer still has id 1, so it pairs with the Face region despite its new name.
		assertSame( regions[0], MorphConverter.findSourceRegion(renamed, index) );
		// Hair has no id, so it pairs by its unchanged name.
		assertSame( regions[1], MorphConverter.findSourceRegion(hair, index) );
		// A layer whose old region has no drawn mesh pairs with nothing, and so does a layer with
		// a new id.
		assertNull( MorphConverter.findSourceRegion(unused, index) );
		assertNull( MorphConverter.findSourceRegion(added, index) );
		assertSame( tex, index.getImageOf(regions[0]) );
	}
}
