/*
 * Tests model tracks in the movie core. Keyed attributes interpolate and put the anchor on the
 * position, a transform applied as by a drag writes keys, and a zero scale inside a group stays
 * above zero. Copies get fresh ids, and a scene round-trips through XML. modelTrack builds the
 * fixture that other tests share.
 */
package jp.lanlanex.movie.track;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.movie.core.MvDoc;
import jp.lanlanex.movie.core.MvTime;
import jp.lanlanex.movie.core.TransformInfo;
import jp.lanlanex.movie.effect.MvEffect_VisualDefault;
import jp.lanlanex.movie.scene.MvScene;
import jp.lanlanex.xml.serialize.SerializeUtil;
import jp.telvifen.type_editor.EditPoint;

public class MovieCoreTest {
	@Rule public TemporaryFolder dir = new TemporaryFolder();

	/** A scene with one model track of a model saved as the modeler saves it. */
	public static MvTrack_Live2DModel modelTrack( File aDir, MvScene aScene ) throws Exception {
		// The model archive is written once per folder, and later calls in the same folder reuse
		// it.
		File f = new File( aDir, "m.cmox" );
		if( !f.exists() ) SerializeUtil.saveArchive( Model.create(), f );
		MvTrack_Live2DModel t = new MvTrack_Live2DModel( f, 60 );
		aScene.getTracks().addTrack( t );
		return t;
	}

	@Test
	public void keysInterpolateAndTheAnchorLandsOnThePosition() throws Exception {
		MvTrack_Live2DModel t = modelTrack( dir.getRoot(), new MvScene( new MvDoc(), 60 ) );
		MvEffect_VisualDefault fx = t.getVisualEffect();
		// The anchor is (10,20), position keys are (0,0) at frame 0 and (100,50) at frame 10, X
		// scale is 50 % and rotation is 90°.
		fx.anchorAttr.setPoint( 0, 10, 20 );
		fx.positionAttr.setPoint( 0, 0, 0 );
		fx.positionAttr.setPoint( 10, 100, 50 );
		fx.scaleXAttr.setValue( 0, 50 );
		fx.rotateAttr.setValue( 0, 90 );
		EditPoint p = new EditPoint();
		// At frame 5 the position is halfway, at (50,25), and the anchor point (10,20) lands
		// exactly there.
		t.getForwardTransform( new MvTime(5) ).transform( new EditPoint(10, 20), p );
		assertEquals( 50, p.x, 1e-9 );
		assertEquals( 25, p.y, 1e-9 );
		// Past the last key the position holds at (100,50). A point 2 px right of the anchor
		// shrinks to 1 px at 50 % X scale, and the 90° turn moves it 1 px along y, giving
		// (100,51).
		t.getForwardTransform( new MvTime(20) ).transform( new EditPoint(12, 20), p );
		assertEquals( 100, p.x, 1e-9 );
		assertEquals( 51, p.y, 1e-9 );

		fx.opacityAttr.setValue( 0, 100 );
		fx.opacityAttr.setValue( 10, 0 );
		// Opacity keys are 100, 0 and 150 at frames 0, 10 and 20. Frame 5 interpolates to 50, and
		// the 150 held past frame 20 reads as 100.
		fx.opacityAttr.setValue( 20, 150 );
		assertEquals( 50, t.getTransformEffect().getOpacity( new MvTime(5) ), 1e-9 );
		assertEquals( 100, t.getTransformEffect().getOpacity( new MvTime(25) ), 1e-9 );
		t.setStart( 10 );
		// After the start moves to 10, frame 15 gives what frame 5 gave, so keys follow the track
		// start.
		assertEquals( 50, t.getTransformEffect().getOpacity( new MvTime(15) ), 1e-9 );
	}

	@Test
	public void aDragWritesAPositionKeyEvenWhereXEqualsY() throws Exception {
		MvTrack_Live2DModel t = modelTrack( dir.getRoot(), new MvScene( new MvDoc(), 60 ) );
		// X and Y are both 30 here, and a key must still be written at frame 7 alongside the one
		// at frame 0.
		t.getTransformEffect().applyTransform( new MvTime(7), new TransformInfo( 30, 30, 0, 100, 100, 0 ), false );
		assertEquals( 30, t.getVisualEffect().positionAttr.getPoint( 7 ).y, 1e-9 );
		assertArrayEquals( new int[]{ 0, 7 }, t.getKeyFrames() );
	}

	@Test
	public void aZeroScaleTrackInAGroupShrinksAndACopyWithoutIdKeepsItsOwn() throws Exception {
		MvTrack_Live2DModel t = modelTrack( dir.getRoot(), new MvScene( new MvDoc(), 60 ) );
		new MvTrack_Group().addTrack( t );
		t.getVisualEffect().scaleXAttr.setValue( 0, 0 );
		// A scale of 0 comes out of the global transform as 0.001.
		assertEquals( 0.001, t.getGlobalTransform( new MvTime(0) ).getScaleX(), 1e-12 );
		MvTrack_Group copy = new MvTrack_Group();
		// With false, the copy gets an id of its own instead of the source's.
		copy.copyFrom( t, false );
		assertNotEquals( t.getId(), copy.getId() );
	}

	@Test
	public void aSceneIsSavedAndReadBackWithItsTracksAndKeys() throws Exception {
		MvScene scene = new MvScene( new MvDoc(), 60 );
		MvTrack_Live2DModel t = modelTrack( dir.getRoot(), scene );
		t.getVisualEffect().positionAttr.setPoint( 12, 3, 4 );
		File f = dir.newFile( "scene.xml" );
		SerializeUtil.save( scene, f );
		MvScene read = (MvScene)SerializeUtil.load( f );
		MvTrack_Live2DModel r = (MvTrack_Live2DModel)read.getTracks().getTrack( 0 );
		// Reading binds the track to the read scene, reloads its model file and keeps its key, and
		// the old id finds the same track object.
		assertSame( read, r.getScene() );
		assertNotNull( r.getModel() );
		assertEquals( 4, r.getVisualEffect().positionAttr.getPoint( 12 ).y, 1e-9 );
		assertSame( r, read.getTrack( t.getId() ) );
	}
}
