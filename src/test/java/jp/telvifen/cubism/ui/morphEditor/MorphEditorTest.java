/*
 * Unit tests of MorphEditor2's canvas tools and commands on a triangle mesh, without the modeler
 * window. Each test builds a fresh triangle whose texture morph is in 0 to 1 coordinates and whose
 * drawn morph is the same shape in pixels. The editor is created on the event thread with a
 * 400x200 canvas, connect-selected turned on and hints turned off. Synthetic mouse events are sent
 * at screen points computed from the canvas's view transform, and checks look at both morphs,
 * since each edit must reach the texture morph and the drawn morph alike.
 */
package jp.telvifen.cubism.ui.morphEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import jp.lanlanex.design.morph.simple.BasicMorph;
import jp.lanlanex.design.morph.simple.BasicMorph.MoLine;
import jp.lanlanex.design.morph.simple.BasicMorph.MoPoint;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.model3Dp.parts.draw.data.DDMorph;
import jp.telvifen.cubism.setting.EditSetting;

public class MorphEditorTest {
	DDMorph mesh;
	BasicMorph tex, body;
	MorphEditor2 editor;
	MorphCanvas canvas;

	/** A triangle on a 200x100 texture; the drawn mesh is the same at (10,20) in texture pixels. */
	public static DDMorph triangle() {
		BasicMorph t = new BasicMorph();
		BasicMorph m = new BasicMorph();
		// Pairs of u, v. Each drawn point is (10 + 200u, 20 + 100v), so (0.9, 0.1) becomes (190,
		// 30).
		double[] uv = { 0.1 , 0.1 , 0.9 , 0.1 , 0.5 , 0.9 };
		for( int i = 0 ; i < uv.length ; i += 2 ) {
			t.addPoint( uv[i] , uv[i + 1] );
			m.addPoint( 10 + uv[i] * 200 , 20 + uv[i + 1] * 100 );
		}
		// Both morphs get the same three lines, 0-1, 1-2 and 2-0, so line and point indices match
		// between them.
		for( BasicMorph b : new BasicMorph[] { t , m } ) {
			MoPoint[] p = b.getPoints();
			b.connect( p[0] , p[1] );
			b.connect( p[1] , p[2] );
			b.connect( p[2] , p[0] );
		}
		m.setReference( t );
		DDMorph d = new DDMorph();
		d.setTextureMorph( t );
		d.setMorph( m );
		d.setTextureImage( new TextureImage( new BufferedImage( 200 , 100 , BufferedImage.TYPE_INT_ARGB ) ) );
		return d;
	}

	@Before
	public void setUp() throws Exception {
		mesh = triangle();
		tex = mesh.getTextureMorph();
		body = mesh.getMorph();
		SwingUtilities.invokeAndWait( () -> {
			editor = new MorphEditor2( Model.create() , new TextureManager() , new EditSetting() );
			canvas = editor.canvasController;
			canvas.setSize( 400 , 200 );
			editor.setMorphs( new DDMorph[] { mesh } );
			editor.editState.setConnectSelectedPoints( true );
			// Hints are turned off so that choosing the delete tool opens no hint window that
			// would hold the invokeAndWait calls.
			editor.showHint = false;
		} );
	}

	/** A pointer step at the texture spot (u, v) plus dx screen pixels. */
	void mouse( int id , double u , double v , double dx , int modifiers ) throws Exception {
		// dx shifts the screen point sideways only, after mapping; the coordinates are rounded to
		// whole pixels.
		Point2D p = canvas.getViewAffine().transform( new Point2D.Double( u , v ) , null );
		MouseEvent e = new MouseEvent( canvas , id , System.currentTimeMillis() , modifiers , (int) Math.round( p.getX() + dx ) , (int) Math.round( p.getY() ) , 1 , false , id == MouseEvent.MOUSE_MOVED ? 0 : MouseEvent.BUTTON1 );
		SwingUtilities.invokeAndWait( () -> canvas.dispatchEvent( e ) );
	}

	void click( EditTool mode , double u , double v ) throws Exception {
		editor.setMode( mode );
		mouse( MouseEvent.MOUSE_MOVED , u , v , 0 , 0 );
		mouse( MouseEvent.MOUSE_PRESSED , u , v , 0 , InputEvent.BUTTON1_DOWN_MASK );
		mouse( MouseEvent.MOUSE_RELEASED , u , v , 0 , 0 );
	}

	static boolean joined( BasicMorph m , int a , int b ) {
		for( MoLine l : m.getLines() ) {
			// True when any line has both point indices.
			if( l.hasPointIndex( a ) && l.hasPointIndex( b ) ) return true;
		}
		return false;
	}

	static void assertAt( double x , double y , Point2D p ) {
		assertEquals( x , p.getX() , 1e-6 );
		assertEquals( y , p.getY() , 1e-6 );
	}

	@Test
	public void canvasToolsAddMoveAndDeletePointsInEveryMorph() throws Exception {
		click( EditTool.POINT , 0.5 , 0.4 );
		assertEquals( 4 , tex.getPoints().length );
		assertEquals( 4 , body.getPoints().length );
		// The new point is appended as index 3, at the clicked spot.
		assertAt( 0.5 , 0.4 , tex.getPoints()[3] );

		// Pressing on the existing point and dragging moves it with the pointer, here from v 0.4
		// to 0.5.
		mouse( MouseEvent.MOUSE_MOVED , 0.5 , 0.4 , 0 , 0 );
		mouse( MouseEvent.MOUSE_PRESSED , 0.5 , 0.4 , 0 , InputEvent.BUTTON1_DOWN_MASK );
		mouse( MouseEvent.MOUSE_DRAGGED , 0.5 , 0.5 , 0 , InputEvent.BUTTON1_DOWN_MASK );
		mouse( MouseEvent.MOUSE_RELEASED , 0.5 , 0.5 , 0 , 0 );
		assertAt( 0.5 , 0.5 , tex.getPoints()[3] );

		click( EditTool.DELETE_POINTS , 0.5 , 0.5 );
		assertEquals( 3 , tex.getPoints().length );
		assertEquals( 3 , body.getPoints().length );
	}

	@Test
	public void lineSplitAddsThePointOnTheLineAndMirrorsItAtTheSameRatio() throws Exception {
		mouse( MouseEvent.MOUSE_MOVED , 0.75 , 0.1 , 0 , 0 );
		// Clicking on edge 0-1 at u 0.75 replaces that line with 0-3 and 3-1. The drawn point uses
		// the same ratio: 10 + 0.75 * 200 = 160 and 20 + 0.1 * 100 = 30.
		click( EditTool.LINE , 0.75 , 0.1 );
		for( BasicMorph m : new BasicMorph[] { tex , body } ) {
			assertEquals( 4 , m.getPoints().length );
			assertFalse( joined( m , 0 , 1 ) );
			assertTrue( joined( m , 0 , 3 ) && joined( m , 1 , 3 ) );
		}
		assertAt( 0.75 , 0.1 , tex.getPoints()[3] );
		assertAt( 160 , 30 , body.getPoints()[3] );
	}

	@Test
	public void pressingAPointJoinsOnlyTheSelectedPointsInRange() throws Exception {
		// With connect-selected on, adding a point and then pressing point 0 joins them in both
		// morphs; pressing point 1 afterwards must not join it to point 3.
		click( EditTool.ADD_POINTS , 0.2 , 0.5 );
		click( EditTool.ADD_POINTS , 0.1 , 0.1 );
		assertTrue( joined( tex , 3 , 0 ) );
		assertTrue( joined( body , 3 , 0 ) );
		click( EditTool.ADD_POINTS , 0.9 , 0.1 );
		assertFalse( joined( tex , 3 , 1 ) );
	}

	@Test
	public void brushDeletesOnlyThePointsWithinTheBrush() throws Exception {
		editor.setMode( EditTool.DELETE_POINTS );
		mouse( MouseEvent.MOUSE_MOVED , 0.5 , 0.5 , 0 , 0 );
		mouse( MouseEvent.MOUSE_PRESSED , 0.5 , 0.5 , 0 , InputEvent.BUTTON1_DOWN_MASK );
		// A point 25 screen pixels from point 1 leaves it in place, while 5 pixels from point 2
		// deletes it, so only point 2 goes and (0.9, 0.1) stays at index 1.
		mouse( MouseEvent.MOUSE_DRAGGED , 0.9 , 0.1 , 25 , InputEvent.BUTTON1_DOWN_MASK );
		assertEquals( 3 , tex.getPoints().length );
		mouse( MouseEvent.MOUSE_DRAGGED , 0.5 , 0.9 , 5 , InputEvent.BUTTON1_DOWN_MASK );
		mouse( MouseEvent.MOUSE_RELEASED , 0.5 , 0.9 , 5 , 0 );
		assertEquals( 2 , tex.getPoints().length );
		assertEquals( 2 , body.getPoints().length );
		assertAt( 0.9 , 0.1 , tex.getPoints()[1] );
	}

	@Test
	public void reflectMirrorsAboutTheMiddleOfTheBoundsAndUndoesInOneStep() throws Exception {
		// The bounds run from 0.1 to 0.9 with the middle at 0.5, so the horizontal reflect maps x
		// to 1 - x, swapping points 0 and 1. The vertical one then takes point 2 from v 0.9 to
		// 0.1. Two undos restore the triangle and empty the undo stack, so each reflect is a
		// single step.
		SwingUtilities.invokeAndWait( () -> editor.editorPanel.runCommand( "CMD_REFLECT_H" ) );
		assertAt( 0.9 , 0.1 , tex.getPoints()[0] );
		assertAt( 0.1 , 0.1 , tex.getPoints()[1] );
		assertAt( 0.5 , 0.9 , tex.getPoints()[2] );
		SwingUtilities.invokeAndWait( () -> editor.editorPanel.runCommand( "CMD_REFLECT_V" ) );
		assertAt( 0.5 , 0.1 , tex.getPoints()[2] );
		SwingUtilities.invokeAndWait( () -> editor.editorPanel.undo() );
		SwingUtilities.invokeAndWait( () -> editor.editorPanel.undo() );
		assertAt( 0.1 , 0.1 , tex.getPoints()[0] );
		assertFalse( editor.editState.getUndoManager().canUndo() );
	}

	@Test
	public void autoPolygonMeshesTheOpaquePixelsInTheMeshBoundsForEveryMorph() throws Exception {
		java.awt.Graphics2D g = mesh.getTextureImage().getImage().createGraphics();
		// The rectangle covers pixels 60 to 140 by 20 to 80 of the 200x100 texture, which is u 0.3
		// to 0.7 and v 0.2 to 0.8. It lies within the triangle's bounds, so every generated point
		// must fall in the looser box checked below.
		g.fillRect( 60 , 20 , 80 , 60 );
		g.dispose();
		SwingUtilities.invokeAndWait( () -> editor.editorPanel.runCommand( "CMD_AUTO_POLYGON" ) );
		MoPoint[] p = tex.getPoints();
		assertTrue( p.length > 3 );
		assertEquals( p.length , body.getPoints().length );
		assertEquals( tex.getLines().length , body.getLines().length );
		for( MoPoint q : p ) {
			assertTrue( q.x > 0.25 && q.x < 0.75 && q.y > 0.1 && q.y < 0.9 );
		}
		// The generated mesh is undone in one step, leaving the triangle's 3 points in both
		// morphs.
		SwingUtilities.invokeAndWait( () -> editor.editorPanel.undo() );
		assertEquals( 3 , tex.getPoints().length );
		assertEquals( 3 , body.getPoints().length );
	}
}
