/*
 * Checks that the reshape tool's state object, Act_BrushDraw_reshape_backup2$TempParamSet, is
 * saved to XML and loaded back through SerializeUtil intact. Fields of several kinds are set and
 * compared after loading, including a shared reference and a field left unset.
 */
package jp.telvifen.cubism.view.event;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jp.lanlanex.graphics.transform.SimpleAffineTransform;
import jp.lanlanex.model3Dp.parts.draw.data.DDPointShapeFill;
import jp.lanlanex.xml.serialize.SerializeUtil;
import jp.telvifen.type_editor.EditPoint;

public class BrushReshapeStateTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void theReshapeStateIsWrittenAndReadBackThroughTheXmlEngine() throws Exception {
		Act_BrushDraw_reshape_backup2$TempParamSet state = new Act_BrushDraw_reshape_backup2$TempParamSet();
		DDPointShapeFill shape = new DDPointShapeFill();
		shape.getPoints().add( new EditPoint( 1 , 2 ) );
		shape.getPoints().add( new EditPoint( 3 , 5 ) );
		state.flattenParam = 0.5f;
		// The new ArrayList holds the same point objects as the shape, but in a separate list.
		state.pointList = new ArrayList( shape.getPoints() );
		state.selected = shape;
		// selected and dsrc name the same shape, so loading must give one object for both.
		state.dsrc = shape;
		state.startPtCurveRet = new double[] { 0.25 , 7 };
		state.startPtOnCurve = true;
		state.currentPt = new EditPoint( 9 , 8 );
		state.closeToCurveLogical = 4;
		state.localToLogical = new SimpleAffineTransform();
		File file = new File( dir.getRoot() , "state.xml" );
		SerializeUtil.save( state , file );

		Act_BrushDraw_reshape_backup2$TempParamSet read = (Act_BrushDraw_reshape_backup2$TempParamSet)SerializeUtil.load( file );
		assertEquals( 0.5f , read.flattenParam , 0 );
		// pixelLogicalSize was never set, and after loading it is expected to be -1.
		assertEquals( -1f , read.pixelLogicalSize , 0 );
		assertSame( read.selected , read.dsrc );
		assertEquals( new EditPoint( 3 , 5 ) , read.selected.getPoints().get( 1 ) );
		// The loaded pointList must equal the loaded shape's points.
		assertEquals( read.selected.getPoints() , read.pointList );
		assertArrayEquals( new double[] { 0.25 , 7 } , read.startPtCurveRet , 0 );
		assertTrue( read.startPtOnCurve );
		assertEquals( new EditPoint( 9 , 8 ) , read.currentPt );
		assertEquals( 4 , read.closeToCurveLogical , 0 );
		// Only the loaded transform's type is checked.
		assertTrue( read.localToLogical instanceof SimpleAffineTransform );
	}
}
