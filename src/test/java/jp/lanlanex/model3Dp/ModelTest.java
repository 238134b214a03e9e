/*
 * Tests Model reading by saving a new model and rewriting its version number. It also tests
 * merging and lookup of parameter definitions and the clamping of parameter values to their
 * definitions.
 */
package jp.lanlanex.model3Dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jp.lanlanex.design.layer.ImageCanvas;
import jp.lanlanex.framework.ID;
import jp.lanlanex.model3Dp.param.ParamDefDouble;
import jp.lanlanex.model3Dp.param.ParamDefSet;
import jp.lanlanex.xml.serialize.SerializeUtil;

public class ModelTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Saves a 640x480 model and rewrites its version attribute. This relies on the saved XML
	 * holding version="1012" exactly; otherwise the file loads unchanged.
	 */
	Model saveAndLoad( int version ) throws Exception {
		Model model = Model.create();
		model.setCanvas( new ImageCanvas( 640 , 480 ) );
		File file = dir.newFile( "v" + version + ".model" );
		SerializeUtil.save( model , file );
		String xml = new String( Files.readAllBytes( file.toPath() ) , StandardCharsets.UTF_8 );
		Files.write( file.toPath() , xml.replace( "version=\"1012\"" , "version=\"" + version + "\"" ).getBytes( StandardCharsets.UTF_8 ) );
		return Model.loadFromFile( file );
	}

	@Test
	public void readKeepsTheCanvasAndTargetsOfACurrentFile() throws Exception {
		Model model = saveAndLoad( 1012 );
		assertEquals( 640 , model.getCanvas().getWidth() );
		// A new model has no export targets, and reading a current file keeps none.
		assertEquals( 0 , model.getExportTargets().length );
	}

	@Test
	public void readGivesAnOlderFileA400CanvasAndTheDefaultTarget() throws Exception {
		Model model = saveAndLoad( 1003 );
		// A 1003 file gets a 400x400 canvas in place of the saved 640x480, plus one target named
		// Default.
		assertEquals( 400 , model.getCanvas().getWidth() );
		assertEquals( 400 , model.getCanvas().getHeight() );
		assertEquals( 1 , model.getExportTargets().length );
		assertEquals( "Default" , model.getExportTargets()[0].getName() );
	}

	@Test
	public void mergeFromAddsOnlyTheDefsWhoseIdIsNew() {
		ParamDefSet set = new ParamDefSet();
		ParamDefDouble a = new ParamDefDouble( new ID.Param( "A" ) , "a" , 0 , 1 , 0 , "" );
		set.add( a );
		ParamDefSet src = new ParamDefSet();
		ParamDefDouble b = new ParamDefDouble( new ID.Param( "B" ) , "b" , 0 , 1 , 0 , "" );
		src.add( new ParamDefDouble( new ID.Param( "A" ) , "a2" , 0 , 2 , 0 , "" ) );
		src.add( b );
		src.add( new ParamDefDouble( new ID.Param( "B" ) , "b2" , 0 , 2 , 0 , "" ) );
		// Only b is added. The A in src matches an existing id and the second B matches the b just
		// taken, so a2 and b2 are dropped and a stays first.
		set.mergeFrom( src );
		assertEquals( 2 , set.getDefs().length );
		assertSame( a , set.getDefs()[0] );
		assertSame( b , set.getDefs()[1] );
	}

	@Test
	public void findDefGivesTheFirstDefWithTheIdOrNull() {
		ParamDefSet set = ParamDefSet.createDefaultSet();
		ParamDefDouble again = new ParamDefDouble( ModelParamIds.PARAM_ANGLE_X , "x" , 0 , 1 , 0 , "" );
		set.add( again );
		// A new ID.Param with the same text matches ModelParamIds.PARAM_ANGLE_X, and the copy
		// added at the end is passed over.
		assertSame( set.getDefs()[0] , set.findDef( new ID.Param( "PARAM_ANGLE_X" ) ) );
		assertNull( set.findDef( new ID.Param( "PARAM_NONE" ) ) );
	}

	@Test
	public void setParamValueClampsToTheDefinitionsRange() {
		Model model = Model.create();
		// 50 is clamped to 30, the default definition's maximum, and -1 on the eye is clamped to
		// 0. An id without a definition keeps 50 as given.
		model.setParamValue( "PARAM_ANGLE_X" , 50 );
		assertEquals( 30 , model.getParam( "PARAM_ANGLE_X" ).getValue() , 0 );
		model.setParamValue( "PARAM_EYE_L_OPEN" , -1 );
		assertEquals( 0 , model.getParam( "PARAM_EYE_L_OPEN" ).getValue() , 0 );
		model.setParamValue( "PARAM_UNDEFINED" , 50 );
		assertEquals( 50 , model.getParam( "PARAM_UNDEFINED" ).getValue() , 0 );
	}
}
