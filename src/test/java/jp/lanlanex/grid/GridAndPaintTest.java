/*
 * Tests a 2x2 CompositeGrid, whose nearest and transformed positions must undo each other. It also
 * tests colour and gradient paints, which must survive an XML save and load through SerializeUtil
 * and interpolate channel by channel and point by point.
 */
package jp.lanlanex.grid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;
import java.awt.GradientPaint;
import java.io.File;

import org.junit.Test;

import jp.lanlanex.design.color.ColorXs;
import jp.lanlanex.example.CellGrid;
import jp.lanlanex.grid.compositeGrid.CompositeGrid;
import jp.lanlanex.grid.paint.ColorPaintXs;
import jp.lanlanex.grid.paint.GradientPaintXs;
import jp.lanlanex.xml.serialize.SerializeUtil;
import jp.telvifen.type_editor.EditColor;

public class GridAndPaintTest {

	/**
	 * Saves to a temporary file, removed on exit, and loads the object back.
	 */
	static Object roundTrip( Object o ) throws Exception {
		File f = File.createTempFile( "paint" , ".xml" );
		f.deleteOnExit();
		SerializeUtil.save( o , f );
		return SerializeUtil.load( f );
	}

	@Test
	public void compositeNearestAndTransformedPositionsInvertEachOther() {
		IGrid[][] cells = { { new CellGrid( 0 , 0 , 10 , 10 ) , new CellGrid( 0 , 10 , 10 , 20 ) } ,
				{ new CellGrid( 10 , 0 , 30 , 10 ) , new CellGrid( 10 , 10 , 30 , 20 ) } };
		CompositeGrid grid = new CompositeGrid( cells );
		assertArrayEquals( new double[] { 0.75 , 0.5 } , grid.getNearestPosition( 25 , 10 , null ) , 1e-9 );
		for( double[] p : new double[][] { { 1 , 1 } , { 25 , 10 } , { 39 , 29 } , { 9.5 , 12 } } ) {
			double[] t = grid.getNearestPosition( p[0] , p[1] , null );
			// Each point is mapped to grid coordinates and back and must land on itself within
			// 1e-9.
			assertArrayEquals( p , grid.getTransformedPosition( t[0] , t[1] , null ) , 1e-9 );
		}
		// A point the test expects to lie outside every cell gives null, not a clamped position.
		assertNull( grid.getNearestPosition( 41 , 5 , null ) );
	}

	@Test
	public void colorPaintRoundTripsAndInterpolates() throws Exception {
		ColorPaintXs black = new ColorPaintXs( new ColorXs( new EditColor( Color.BLACK ) ) );
		ColorPaintXs read = (ColorPaintXs) roundTrip( new ColorPaintXs( new ColorXs( new EditColor( new Color( 200 , 100 , 50 ) ) ) ) );
		assertEquals( new Color( 200 , 100 , 50 ) , read.getPaint( null ) );
		// Halfway from black to (200, 100, 50) halves each channel, giving (100, 50, 25).
		assertEquals( new Color( 100 , 50 , 25 ) , ( (ColorPaintXs) black.interpolate( read , 0.5 ) ).getPaint( null ) );
	}

	@Test
	public void gradientPaintRoundTripsAndInterpolates() throws Exception {
		GradientPaint g = new GradientPaint( 0 , 0 , Color.RED , 100 , 0 , Color.BLUE , true );
		GradientPaint read = (GradientPaint) ( (GradientPaintXs) roundTrip( new GradientPaintXs( g ) ) ).getPaint( null );
		assertEquals( g.getPoint2() , read.getPoint2() );
		assertEquals( Color.BLUE , read.getColor2() );
		assertEquals( true , read.isCyclic() );
		GradientPaintXs other = new GradientPaintXs( new GradientPaint( 0 , 100 , Color.BLACK , 100 , 100 , Color.WHITE , true ) );
		// Halfway between the first points, y 0 and y 100, gives 50. Halfway between red 255 and
		// black 0 gives 127.5, expected as 128.
		GradientPaint half = (GradientPaint) ( (GradientPaintXs) new GradientPaintXs( read ).interpolate( other , 0.5 ) ).getPaint( null );
		assertEquals( 50 , half.getPoint1().getY() , 1e-9 );
		assertEquals( new Color( 128 , 0 , 0 ) , half.getColor1() );
	}
}
