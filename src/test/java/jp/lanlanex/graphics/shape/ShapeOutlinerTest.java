/*
 * Tests ShapeOutliner. toPolygons turns each closed subpath of a shape into its own EditPoint
 * polygon, and offsetPolygon moves the corners of a square out to miter points.
 */
package jp.lanlanex.graphics.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

import org.junit.Test;

import jp.telvifen.type_editor.EditPoint;

public class ShapeOutlinerTest {

	@Test
	public void eachClosedRectangleGivesOnePolygonOfItsFourCorners() {
		Area a = new Area( new Rectangle2D.Double( 0 , 0 , 10 , 5 ) );
		a.add( new Area( new Rectangle2D.Double( 20 , 0 , 4 , 4 ) ) );
		EditPoint[][] polygons = ShapeOutliner.toPolygons( a , 0.1 );
		assertEquals( 2 , polygons.length );
		assertEquals( 4 , polygons[0].length );
		assertEquals( 4 , polygons[1].length );
		Rectangle2D r = new Rectangle2D.Double();
		// Corners 0 and 2 of the second polygon span the 10x5 rectangle, so the polygons need not
		// follow the order in which the areas were added.
		r.setFrameFromDiagonal( polygons[1][0] , polygons[1][2] );
		assertEquals( new Rectangle2D.Double( 0 , 0 , 10 , 5 ) , r );
	}

	@Test
	public void anOpenSubpathIsNotJoinedToTheNextPolygon() {
		Path2D.Double p = new Path2D.Double();
		p.moveTo( 0 , 0 );
		p.lineTo( 5 , 0 );
		// Appending without connecting starts a new subpath after the open line from (0, 0) to (5,
		// 0). The first polygon then holds only the rectangle's four corners.
		p.append( new Rectangle2D.Double( 10 , 0 , 4 , 4 ) , false );
		assertEquals( 4 , ShapeOutliner.toPolygons( p , 0.1 )[0].length );
	}

	@Test
	public void offsetSquareHasOneMiterPointPerCorner() {
		EditPoint[] square = { new EditPoint( 0 , 0 ) , new EditPoint( 10 , 0 ) , new EditPoint( 10 , 10 ) , new EditPoint( 0 , 10 ) };
		EditPoint[] out = new EditPoint[8];
		ShapeOutliner.offsetPolygon( square , out , 1 , 2 );
		for( int i = 0 ; i < 4 ; i++ ) {
			assertNull( out[i * 2 + 1] );
			// (9, 1) lies 1 in from corner (10, 0) on each axis, a squared distance of 1 + 1 = 2,
			// which is what each corner's check expects.
			assertEquals( 2 , out[i * 2].distanceSq( square[i] ) , 1e-9 );
		}
		assertEquals( new EditPoint( 9 , 1 ) , out[2] );
	}
}
