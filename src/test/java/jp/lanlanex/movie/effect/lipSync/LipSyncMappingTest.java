/*
 * Checks how the lip-sync effect maps a sound level onto the mouth parameter of a model track
 * built by MovieCoreTest.modelTrack. Each call passes getValue the value the track itself gives
 * and reads back the mapped value while invert, relative and the effect level change in turn.
 */
package jp.lanlanex.movie.effect.lipSync;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jp.lanlanex.movie.core.MvDoc;
import jp.lanlanex.movie.effect.AttrID;
import jp.lanlanex.movie.effect.attr.MvAttrF;
import jp.lanlanex.movie.scene.MvScene;
import jp.lanlanex.movie.track.MovieCoreTest;

public class LipSyncMappingTest {
	@Rule public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void theLevelOpensTheMouthRelativeOrAbsoluteAndInverted() throws Exception {
		MvEffect_LipSync fx = new MvEffect_LipSync( MovieCoreTest.modelTrack( dir.getRoot() , new MvScene( new MvDoc() , 60 ) ) );
		AttrID mouth = new AttrID( "PARAM_MOUTH_OPEN_Y" );
		fx.mouthAttr = mouth;
		// level 0.4 less base 0 times scale 2: the mouth opens 0.8 of its range 0..1
		((MvAttrF)fx.getAttr( (Object)new AttrID( "soundLevel" ) )).setValue( 0 , 0.4 );

		// Relative mode adds the opening to the track's own value: 0.1 + 0.8 = 0.9.
		assertEquals( 0.9 , fx.getValue( mouth , 0.1 , 0 , 5 , false , 0 ) , 1e-9 );
		// 0.5 + 0.8 = 1.3 comes back as 1.0, so the result stays inside the range.
		assertEquals( 1.0 , fx.getValue( mouth , 0.5 , 0 , 5 , false , 0 ) , 1e-9 );
		// A parameter other than mouthAttr passes through unchanged.
		assertEquals( 0.3 , fx.getValue( new AttrID( "PARAM_EYE_L_OPEN" ) , 0.3 , 0 , 5 , false , 0 ) , 1e-9 );
		fx.invert = true;
		// Inverted relative mode subtracts instead: 0.9 - 0.8 = 0.1.
		assertEquals( 0.1 , fx.getValue( mouth , 0.9 , 0 , 5 , false , 0 ) , 1e-9 );
		fx.relative = false;
		// Absolute inverted mode ignores the track's 0.9 and gives 1 - 0.8 = 0.2.
		assertEquals( 0.2 , fx.getValue( mouth , 0.9 , 0 , 5 , false , 0 ) , 1e-9 );
		fx.invert = false;
		// Absolute mode gives the opening itself, 0.8, whatever the track's value.
		assertEquals( 0.8 , fx.getValue( mouth , 0.1 , 0 , 5 , false , 0 ) , 1e-9 );
		// half the effect level goes half the way from the track's own value
		((MvAttrF)fx.getAttr( (Object)new AttrID( "lipSyncLevel" ) )).setValue( 0 , 50 );
		// A level of 50 moves halfway from the track's 0.1 to the mapped 0.8: 0.1 + 0.5 × 0.7 =
		// 0.45.
		assertEquals( 0.45 , fx.getValue( mouth , 0.1 , 0 , 5 , false , 0 ) , 1e-9 );
	}
}
