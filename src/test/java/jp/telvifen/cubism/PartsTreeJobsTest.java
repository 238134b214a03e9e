/*
 * Drives the parts tree of the main window with real mouse input from java.awt.Robot and checks
 * the model after each drop, undo and redo. Each test starts from a two-part model that has been
 * saved to a temporary file and opened again with the File menu, so the tree shows a loaded model.
 * Afterwards the modeler's earlier model is put back. Rows are found by their text through rows(),
 * and drag aims at a share of the target row's height to drop before, on or after it. Results are
 * read back from the current document's model, not from the tree.
 */
package jp.telvifen.cubism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jp.lanlanex.model3Dp.IDa;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.model3Dp.ModelUtils;
import jp.lanlanex.model3Dp.parts.PartsData;
import jp.lanlanex.model3Dp.parts.base.creator.BaseDataCreator;
import jp.lanlanex.model3Dp.parts.base.creator.IBaseDataCreator;
import jp.lanlanex.model3Dp.parts.draw.creator.DrawDataCreator;
import jp.lanlanex.model3Dp.parts.draw.data.DDMorph;
import jp.telvifen.cubism.selection.SelectionSet;

/** The parts tree of the main window, its drag and drop, and Edit > Undo / Redo of the drops. */
public class PartsTreeJobsTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	JTree tree;
	Robot robot;

	/** Two parts: A with deformers B1, B2 (on B1) and drawn meshes D1..D3, B with B3 and D4; saved and opened with the File menu. */
	Model started;

	@After
	public void giveTheModelerItsModelBack() throws Exception {
		// Runs after every test, even a failing one, so the modeler gets back the model it had
		// before.
		SwingUtilities.invokeAndWait( () -> CubismApp.instance.getCurrentDocument().setModel( started ) );
	}

	@Before
	public void openSampleModel() throws Exception {
		CubismAppTest.startModeler();
		started = CubismApp.instance.getCurrentDocument().getModel();
		Model model = Model.create();
		PartsData a = new PartsData( new IDa.PartsData( "A" ) );
		PartsData b = new PartsData( new IDa.PartsData( "B" ) );
		a.insertBaseDataCreator( 0 , new BaseDataCreator( new IDa.BaseData( "B1" ) , null , "B1" ) );
		// B2 is created with B1 as its parent id, so B2 sits on B1.
		a.insertBaseDataCreator( 1 , new BaseDataCreator( new IDa.BaseData( "B2" ) , new IDa.BaseData( "B1" ) , "B2" ) );
		// D1, D2 and D3 are inserted at 0, 1 and 2, which keeps that order in part A.
		for( int i = 1 ; i <= 3 ; i++ ) a.insertDrawDataCreator( i - 1 , drawn( "D" + i ) );
		b.insertBaseDataCreator( 0 , new BaseDataCreator( new IDa.BaseData( "B3" ) , null , "B3" ) );
		b.insertDrawDataCreator( 0 , drawn( "D4" ) );
		model.addParts( a );
		model.addParts( b );
		CubismDocument doc = CubismApp.instance.getCurrentDocument();
		SwingUtilities.invokeAndWait( () -> doc.setModel( model ) );
		// Saving, clearing the document and opening the file again means the tree is built from a
		// loaded model.
		File file = new File( dir.getRoot() , "two.model" );
		ModelFileJobsTest.runFileCommand( AppConfig.labelSave , file );
		SwingUtilities.invokeAndWait( () -> doc.setModel( Model.create() ) );
		ModelFileJobsTest.runFileCommand( AppConfig.labelOpen , file );
		tree = (JTree)ModelFileJobsTest.find( CubismApp.mainFrame , JTree.class , null );
		robot = new Robot();
		// The robot pauses 10 ms after each event it sends.
		robot.setAutoDelay( 10 );
	}

	@Test
	public void theTreeShowsTheOpenedModelsParts() {
		// Each part row is followed by a group row holding its deformers and then a group row
		// holding its drawn meshes.
		assertEquals( Arrays.asList( "A" , "CUBI-0782" , "B1" , "B2" , "CUBI-0549" , "D1" , "D2" , "D3" , "B" , "CUBI-0782" , "B3" , "CUBI-0549" , "D4" ) , rows() );
	}

	@Test
	public void inDebugModeTheDrawnMeshesShowTheirDrawData() throws Exception {
		// Debug mode is global, so the finally block switches it off and rebuilds the views
		// whatever the assertion does.
		jp.lanlanex.util.Debug.setEnabled( true );
		try {
			SwingUtilities.invokeAndWait( AppUpdater::updateViews );
			// With debug on, each mesh row gets a child row naming IDrawData, so rows 5 to 8 read
			// D1, IDrawData, D2, IDrawData.
			assertEquals( Arrays.asList( "D1" , "IDrawData" , "D2" , "IDrawData" ) , rows().subList( 5 , 9 ) );
		} finally {
			jp.lanlanex.util.Debug.setEnabled( false );
			SwingUtilities.invokeAndWait( AppUpdater::updateViews );
		}
	}

	@Test
	public void dropsBeforeAfterAndOnAreUndoneAndRedone() throws Exception {
		CubismDocument doc = CubismApp.instance.getCurrentDocument();
		// A share of 0.1 aims near the top of D1's row, so D2 lands before D1, and the moved mesh
		// is then in the document's selection.
		drag( "D2" , "D1" , 0.1 );
		assertEquals( "D2 D1 D3" , draws( 0 ) );
		assertTrue( ( (SelectionSet)doc.getSelections().get( SelectionSet.KEY ) ).contains( new IDa.DrawData( "D2" ) ) );
		// A share of 0.9 aims near the bottom of D3's row, so D4 moves after D3 into part A, and
		// part B is left with no drawn mesh.
		drag( "D4" , "D3" , 0.9 );
		assertEquals( "D2 D1 D3 D4" , draws( 0 ) );
		assertEquals( "" , draws( 1 ) );
		// Dropping B1 on its own child B2 changes nothing: B2 stays on B1, and B1 still has no
		// parent.
		drag( "B1" , "B2" , 0.5 );
		assertEquals( "B1" , deformer( "B2" ).getParentId().toString() );
		assertEquals( null , deformer( "B1" ).getParentId() );
		// A deformer can be dropped on a deformer of another part.
		drag( "B2" , "B3" , 0.5 );
		assertEquals( "B3" , deformer( "B2" ).getParentId().toString() );

		// Three undos take back the move to B3 and both mesh moves. The drop of B1 left no undo
		// step; if it had, the third undo would stop at D2 D1 D3.
		editCommand( AppConfig.labelUndo );
		assertEquals( "B1" , deformer( "B2" ).getParentId().toString() );
		editCommand( AppConfig.labelUndo );
		editCommand( AppConfig.labelUndo );
		assertEquals( "D1 D2 D3" , draws( 0 ) );
		assertEquals( "D4" , draws( 1 ) );
		// The tree follows the undone model: rows 5 to 7 are again D1, D2 and D3.
		assertEquals( Arrays.asList( "D1" , "D2" , "D3" ) , rows().subList( 5 , 8 ) );
		editCommand( AppConfig.labelRedo );
		assertEquals( "D2 D1 D3" , draws( 0 ) );
		assertEquals( "D2" , rows().get( 5 ) );
	}

	@Test
	public void aDrawnMeshDroppedOnADeformerIsPlacedOnItUndoablyShownInItsMenuAndSaved() throws Exception {
		IDa.DrawData d1 = new IDa.DrawData( "D1" );
		// A share of 0.5 drops D1 on B2, which makes B2 its parent.
		drag( "D1" , "B2" , 0.5 );
		assertEquals( "B2" , ModelUtils.findDrawDataCreator( CubismApp.instance.getCurrentDocument().getModel() , d1 ).getParentId().toString() );
		editCommand( AppConfig.labelUndo );
		assertEquals( null , ModelUtils.findDrawDataCreator( CubismApp.instance.getCurrentDocument().getModel() , d1 ).getParentId() );
		editCommand( AppConfig.labelRedo );
		Rectangle r = tree.getRowBounds( rows().indexOf( "D1" ) );
		Point p = tree.getLocationOnScreen();
		// A right click 30 px into D1's row opens its context menu, which must show both B2 and
		// its parent B1.
		robot.mouseMove( p.x + r.x + 30 , p.y + r.y + r.height / 2 );
		robot.mousePress( InputEvent.BUTTON3_DOWN_MASK );
		robot.mouseRelease( InputEvent.BUTTON3_DOWN_MASK );
		robot.waitForIdle();
		assertTrue( RangeJobsTest.popupButton( "B1" ).isShowing() );
		assertTrue( RangeJobsTest.popupButton( "B2" ).isShowing() );
		// Clearing the selected menu path closes the popup before the File menu is used.
		SwingUtilities.invokeAndWait( javax.swing.MenuSelectionManager.defaultManager()::clearSelectedPath );

		File file = new File( dir.getRoot() , "placed.model" );
		// Saving and reopening shows that the placement on B2 is written to the file.
		ModelFileJobsTest.runFileCommand( AppConfig.labelSave , file );
		ModelFileJobsTest.runFileCommand( AppConfig.labelOpen , file );
		assertEquals( "B2" , ModelUtils.findDrawDataCreator( CubismApp.instance.getCurrentDocument().getModel() , d1 ).getParentId().toString() );
	}

	@Test
	public void aPartsCheckboxSetsItsFlagAndStartsNoDrag() throws Exception {
		PartsData a = CubismApp.instance.getCurrentDocument().getModel().getPartsArray()[0];
		Rectangle r = tree.getRowBounds( 0 );
		Point p = tree.getLocationOnScreen();
		// A click 8 px into row 0 hits part A's first check box and clears its visible flag.
		robot.mouseMove( p.x + r.x + 8 , p.y + r.y + r.height / 2 );
		robot.mousePress( InputEvent.BUTTON1_DOWN_MASK );
		robot.mouseRelease( InputEvent.BUTTON1_DOWN_MASK );
		robot.waitForIdle();
		assertFalse( a.isVisible() );
		Rectangle d = tree.getRowBounds( 5 );
		robot.mouseMove( p.x + d.x + 40 , p.y + d.y + d.height / 2 );
		robot.mousePress( InputEvent.BUTTON1_DOWN_MASK );
		robot.mouseRelease( InputEvent.BUTTON1_DOWN_MASK );
		// A press 30 px into row 0 lands on the second check box. Dragging from there to D1's row
		// sets part A locked and starts no drag, so the mesh order stays D1 D2 D3.
		robot.mouseMove( p.x + r.x + 30 , p.y + r.y + r.height / 2 );
		robot.mousePress( InputEvent.BUTTON1_DOWN_MASK );
		dragTo( p.x + d.x + 40 , p.y + d.y + d.height / 2 );
		assertTrue( a.isLocked() );
		assertEquals( "D1 D2 D3" , draws( 0 ) );
	}

	/**
	 * A draw data creator with the given id, no parent and one empty DDMorph.
	 */
	static DrawDataCreator drawn( String id ) {
		DrawDataCreator c = new DrawDataCreator( new IDa.DrawData( id ) , null );
		c.getDrawDataList().add( new DDMorph() );
		return c;
	}

	/**
	 * Texts of the visible rows from top to bottom, with * marks removed and spaces trimmed, so
	 * rows compare by their bare names.
	 */
	List<String> rows() {
		List<String> rows = new ArrayList<String>();
		for( int i = 0 ; i < tree.getRowCount() ; i++ ) rows.add( tree.getPathForRow( i ).getLastPathComponent().toString().replace( "*" , "" ).trim() );
		return rows;
	}

	/**
	 * Ids of the part's drawn meshes in model order, joined by single spaces; a part with none
	 * gives the empty string.
	 */
	static String draws( int part ) {
		StringBuilder s = new StringBuilder();
		for( DrawDataCreator c : CubismApp.instance.getCurrentDocument().getModel().getPartsArray()[part].getDrawDataCreators() ) s.append( " " ).append( c.getId() );
		return s.toString().trim();
	}

	/**
	 * The first deformer with that id in any part, or null.
	 */
	static IBaseDataCreator deformer( String id ) {
		for( PartsData p : CubismApp.instance.getCurrentDocument().getModel().getPartsArray() ) {
			for( IBaseDataCreator c : p.getBaseDataCreators() ) if( c.getId().toString().equals( id ) ) return c;
		}
		return null;
	}

	/** Drags the row of one name with the mouse to the other's row, at a share of its height. */
	void drag( String from , String to , double share ) throws Exception {
		// Both rows are looked up before the press, while the tree still shows them in place. x is
		// 30 px into each row and y is the share of the target row's height; for a row 16 px high,
		// 0.1 gives (int) 1.6 = 1 px below its top.
		Point p = tree.getLocationOnScreen();
		Rectangle a = tree.getRowBounds( rows().indexOf( from ) );
		Rectangle b = tree.getRowBounds( rows().indexOf( to ) );
		robot.mouseMove( p.x + a.x + 30 , p.y + a.y + a.height / 2 );
		robot.mousePress( InputEvent.BUTTON1_DOWN_MASK );
		dragTo( p.x + b.x + 30 , p.y + b.y + (int)( b.height * share ) );
	}

	/**
	 * Moves from the pointer's current place in 15 even steps, 20 ms apart, so the drag gesture
	 * sees motion; for example, from x 100 to 250 each step adds 150 * i / 15 = 10 per step. The
	 * pauses around the release give the drop and the model change time to finish before the test
	 * reads them.
	 */
	void dragTo( int x , int y ) throws Exception {
		Point start = java.awt.MouseInfo.getPointerInfo().getLocation();
		for( int i = 1 ; i <= 15 ; i++ ) {
			robot.mouseMove( start.x + ( x - start.x ) * i / 15 , start.y + ( y - start.y ) * i / 15 );
			Thread.sleep( 20 );
		}
		Thread.sleep( 200 );
		robot.mouseRelease( InputEvent.BUTTON1_DOWN_MASK );
		robot.waitForIdle();
		Thread.sleep( 200 );
		SwingUtilities.invokeAndWait( () -> { } );
	}

	/**
	 * Clicks the Edit menu (menu 1) item with that label and waits for the click on the event
	 * thread, so the model has changed when this returns.
	 */
	static void editCommand( String label ) throws Exception {
		javax.swing.JMenu menu = CubismApp.mainFrame.getJMenuBar().getMenu( 1 );
		for( int i = 0 ; i < menu.getItemCount() ; i++ ) {
			if( label.equals( menu.getItem( i ).getText() ) ) SwingUtilities.invokeAndWait( menu.getItem( i )::doClick );
		}
	}
}
