/*
 * Checks the range popup of the modeler and its dialogs: adding, removing, inserting and adjusting
 * keys of a parameter range on a deformer or drawn mesh, changing the range's parameter, undo and
 * redo from the Edit menu, and saving. The modeler is started once for the class, and each test
 * gets a new one-part model whose deformer and mesh are kept in fields. Helpers open the popup
 * through RangeKeyEditor, find its buttons in the main frame's layered pane, send synthetic mouse
 * events and set ANGLE_Y through the parameter selector. Steps that open a modal window use
 * invokeLater, followed by a window lookup.
 */
package jp.telvifen.cubism;

import static jp.telvifen.cubism.ModelSettingsJobsTest.all;
import static jp.telvifen.cubism.ModelSettingsJobsTest.field;
import static jp.telvifen.cubism.ModelSettingsJobsTest.onEdt;
import static jp.telvifen.cubism.ModelSettingsJobsTest.press;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import i18n.Messages;
import jp.lanlanex.framework.ID;
import jp.lanlanex.framework.range.Range;
import jp.lanlanex.model3Dp.IDa;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.model3Dp.param.ParamDefDouble;
import jp.lanlanex.model3Dp.parts.PartsData;
import jp.lanlanex.model3Dp.parts.base.creator.BaseDataCreator;
import jp.lanlanex.model3Dp.parts.draw.creator.DrawDataCreator;
import jp.lanlanex.ui.slidable.SlidableField;
import jp.lanlanex.xml.serialize.SerializeUtil;
import jp.telvifen.cubism.selector.ParameterSelector;
import jp.telvifen.cubism.ui.paramAdjuster.ParamAdjuster;
import jp.telvifen.cubism.ui.rangeViewer.RangeKeyEditor;
import jp.telvifen.cubism.ui.rangeViewer.RangeViewer;
import jp.telvifen.cubism.view.event.CreatorPopupMenu;

public class RangeJobsTest {
	/**
	 * The parameter that row 1 of the new-range list picks in showPopup, and the one the first
	 * test's keys are set on.
	 */
	static final ID.Param ANGLE_Y = new ID.Param( "PARAM_ANGLE_Y" );

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	BaseDataCreator deformer;
	DrawDataCreator mesh;

	@BeforeClass
	public static void setUp() throws Exception {
		// Started once for every test in this class; each test only replaces the document's model.
		CubismAppTest.startModeler();
	}

	/** A model with a part holding two deformers (the second on the first) and a drawn mesh. */
	@Before
	public void newModel() throws Exception {
		Model m = Model.create();
		PartsData pd = new PartsData( new IDa.PartsData( "PARTS_1" ) );
		pd.insertBaseDataCreator( 0 , new BaseDataCreator( new IDa.BaseData( "DEF_1" ) , null , "Deformer 1" ) );
		// DEF_2's parent id is DEF_1, which the breadcrumb test relies on.
		deformer = new BaseDataCreator( new IDa.BaseData( "DEF_2" ) , new IDa.BaseData( "DEF_1" ) , "Deformer 2" );
		pd.insertBaseDataCreator( 1 , deformer );
		mesh = new DrawDataCreator( new IDa.DrawData( "MESH_1" ) , "Mesh 1" );
		pd.insertDrawDataCreator( 0 , mesh );
		m.addParts( pd );
		// Set on the event thread, so the views and the popup see the new model before the test
		// body runs.
		onEdt( () -> CubismApp.instance.getCurrentDocument().setModel( m ) );
	}

	@After
	public void newDocumentModel() throws Exception {
		// An empty model is set after each test, so the next test's creators are the only ones
		// shown.
		onEdt( () -> CubismApp.instance.getCurrentDocument().setModel( Model.create() ) );
	}

	static ParameterSelector selector() {
		// The parameter selector holds the current parameter values that the popup's buttons read
		// and change.
		return (ParameterSelector)CubismApp.instance.getEditor().getSelectors().get( ParameterSelector.KEY );
	}

	static Range range( Object creator ) {
		// Returns the first Range among the creator's interpolatables, or null when there is none.
		// Anything that is not a DrawDataCreator is cast to BaseDataCreator.
		for( Object o : creator instanceof DrawDataCreator ? ( (DrawDataCreator)creator ).getInterpolatables() : ( (BaseDataCreator)creator ).getInterpolatables() ) {
			if( o instanceof Range ) return (Range)o;
		}
		return null;
	}

	/** Opens the popup on the creator; one without a range gets one on ANGLE_Y in the new-range dialog. */
	static void showPopup( Object creator , String editButton ) throws Exception {
		// Queued and not waited for, because for a creator without a range the popup first opens
		// the modal new-range window. With editButton null the caller drives that window itself,
		// or none opens.
		SwingUtilities.invokeLater( () -> RangeKeyEditor.showPopup( CubismApp.mainFrame , RangeViewer.getViewComponent() , creator ) );
		if( editButton == null ) return;
		Window w = CubismAppTest.waitForWindow( Messages.getString( "CUBI-0409" ) );
		// List row 1 is chosen, and the named button sets the starting keys before OK closes the
		// window.
		onEdt( () -> ( (JList)all( w , JList.class , new ArrayList<JList>() ).get( 0 ) ).setSelectedIndex( 1 ) );
		press( w , editButton );
		press( w , "OK" );
	}

	static AbstractButton popupButton( String text ) {
		// Looks the button up by its text anywhere in the layered pane, which is where the popup
		// is shown.
		return CubismAppTest.button( CubismApp.mainFrame.getLayeredPane() , text );
	}

	/** The open range popup, or null. */
	static Component popup() {
		// The popup is shown in the palette layer; only the first component of that layer is
		// taken.
		Component[] shown = CubismApp.mainFrame.getLayeredPane().getComponentsInLayer( JLayeredPane.PALETTE_LAYER );
		return shown.length == 0 ? null : shown[0];
	}

	static void mouse( Component c , int id , int x , int y ) throws Exception {
		// A synthetic event of the given id at (x, y), with click count 1 and no popup trigger,
		// dispatched straight to the component on the event thread.
		onEdt( () -> c.dispatchEvent( new MouseEvent( c , id , 0 , 0 , x , y , 1 , false ) ) );
	}

	static void click( AbstractButton b ) throws Exception {
		mouse( b , MouseEvent.MOUSE_CLICKED , 1 , 1 );
	}

	static void setAngleY( float v ) throws Exception {
		// setValue and update(0) run as one task on the event thread and are waited for.
		onEdt( () -> { selector().setValue( ANGLE_Y , v ); selector().update( 0 ); } );
	}

	static void edit( String menuItem ) throws Exception {
		// Searches the Edit menu's popup for the item with that text and clicks it on the event
		// thread.
		for( JMenuItem i : all( CubismApp.mainFrame.getJMenuBar().getMenu( 1 ).getPopupMenu() , JMenuItem.class , new ArrayList<JMenuItem>() ) ) {
			if( menuItem.equals( i.getText() ) ) onEdt( i::doClick );
		}
	}

	@Test
	public void keyEditsOfThePopupChangeTheRangeUndoablyAndAreSaved() throws Exception {
		showPopup( deformer , "Default" );
		// Default gives three keys: -30, 0 and 30.
		assertArrayEquals( new double[] { -30 , 0 , 30 } , range( deformer ).getKeys() , 0 );
		SlidableField slider = all( CubismApp.mainFrame.getLayeredPane() , SlidableField.class , new ArrayList<SlidableField>() ).get( 0 );
		float[] value = new float[1];
		// The text 200 is entered and posted as an action, but ANGLE_Y then reads 30, not 200.
		onEdt( () -> { slider.setText( "200" ); slider.postActionEvent(); value[0] = selector().getValue( ANGLE_Y ); } );
		assertEquals( 30 , value[0] , 0 );
		setAngleY( 10 );
		// + adds a key at the current value, 10.
		click( popupButton( "+" ) );
		assertArrayEquals( new double[] { -30 , 0 , 10 , 30 } , range( deformer ).getKeys() , 0 );
		setAngleY( 0 );
		// - removes the key at the current value, 0.
		click( popupButton( "-" ) );
		assertArrayEquals( new double[] { -30 , 10 , 30 } , range( deformer ).getKeys() , 0 );
		setAngleY( 14 );
		// With ANGLE_Y at 14, this button moves the value to the key 10.
		onEdt( popupButton( Messages.get( "CUBI-0712" ) )::doClick );
		onEdt( () -> value[0] = selector().getValue( ANGLE_Y ) );
		assertEquals( 10 , value[0] , 0 );

		SwingUtilities.invokeLater( popupButton( Messages.get( "CUBI-0328" ) )::doClick );
		Window insert = CubismAppTest.waitForWindow( Messages.getString( "CUBI-0874" ) );
		onEdt( () -> field( insert , 0 ).setText( "x" ) );
		// Text that is no number is refused, and the insert window stays open.
		press( insert , "OK" );
		assertTrue( insert.isShowing() );
		onEdt( () -> field( insert , 0 ).setText( "-20" ) );
		press( insert , "OK" );
		assertArrayEquals( new double[] { -30 , -20 , 10 , 30 } , range( deformer ).getKeys() , 0 );

		SwingUtilities.invokeLater( popupButton( Messages.get( "CUBI-0967" ) )::doClick );
		Window adjust = CubismAppTest.waitForWindow( Messages.get( "CUBI-0921" ) );
		// Field 2 holds the third key, 10. Setting it to -25 puts it between -30 and -20, and the
		// keys come back sorted as -30, -25, -20, 30.
		onEdt( () -> field( adjust , 2 ).setText( "-25" ) );
		press( adjust , "OK" );
		assertArrayEquals( new double[] { -30 , -25 , -20 , 30 } , range( deformer ).getKeys() , 0 );

		// Undo gives back the keys from before the adjust; redo brings the adjusted ones back for
		// the save.
		edit( AppConfig.labelUndo );
		assertArrayEquals( new double[] { -30 , -20 , 10 , 30 } , range( deformer ).getKeys() , 0 );
		edit( AppConfig.labelRedo );
		File f = dir.newFile( "ranges.model" );
		// Saved and loaded through SerializeUtil directly, not through the File menu. In the
		// loaded part, DEF_2 is the second base data creator.
		SerializeUtil.save( CubismApp.instance.getCurrentDocument().getModel() , f );
		Model loaded = (Model)SerializeUtil.load( f );
		Range saved = range( loaded.getPartsArray()[0].getBaseDataCreators()[1] );
		assertEquals( ANGLE_Y , saved.getParam() );
		assertArrayEquals( new double[] { -30 , -25 , -20 , 30 } , saved.getKeys() , 0 );
		assertEquals( -30 , saved.getMin() , 0 );
		assertEquals( 30 , saved.getMax() , 0 );
	}

	@Test
	public void newRangeOnADrawnMeshAndChangeParamMoveItsKeysAndTheOpenPopupFollowsUndo() throws Exception {
		// With Min, the mesh's new range has the single key 30.
		showPopup( mesh , "Min" );
		assertArrayEquals( new double[] { 30 } , range( mesh ).getKeys() , 0 );
		// This popup button reopens the parameter window. Row 3 with Default switches the range to
		// PARAM_EYE_L_OPEN and resets its keys to 0.
		SwingUtilities.invokeLater( popupButton( Messages.get( "CUBI-0598" ) )::doClick );
		Window w = CubismAppTest.waitForWindow( Messages.getString( "CUBI-0409" ) );
		JList list = all( w , JList.class , new ArrayList<JList>() ).get( 0 );
		mouse( list , MouseEvent.MOUSE_PRESSED , 1 , 1 );
		onEdt( () -> list.setSelectedIndex( 3 ) );
		press( w , "Default" );
		press( w , "OK" );
		assertEquals( new ID.Param( "PARAM_EYE_L_OPEN" ) , range( mesh ).getParam() );
		assertArrayEquals( new double[] { 0 } , range( mesh ).getKeys() , 0 );
		// A press on the view panel closes the popup.
		mouse( CubismApp.instance.viewPanel , MouseEvent.MOUSE_PRESSED , 1 , 1 );
		assertNull( popup() );
		// The mesh now has a range, so the popup opens without the dialog.
		showPopup( mesh , null );
		// The first undo puts ANGLE_Y back, and the open popup's first label follows it, showing
		// the parameter's name and [30.0].
		edit( AppConfig.labelUndo );
		assertEquals( ANGLE_Y , range( mesh ).getParam() );
		String name = ( (ParamDefDouble)CubismApp.instance.getCurrentDocument().getModel().getParamDefSet().findDef( ANGLE_Y ) ).getName();
		assertEquals( name + " [30.0]" , all( (Container)popup() , JLabel.class , new ArrayList<JLabel>() ).get( 0 ).getText() );
		// The second undo removes the range the dialog created, and the popup closes with it.
		edit( AppConfig.labelUndo );
		assertNull( range( mesh ) );
		assertNull( popup() );
	}

	@Test
	public void thePopupOfTwoRangesFitsInTheWindow() throws Exception {
		// Two ranges, each with key 0, are added straight to the deformer's range list, so the
		// popup shows two ranges.
		for( String id : new String[] { "PARAM_ANGLE_X" , "PARAM_ANGLE_Y" } ) {
			Range r = new Range( new ID.Param( id ) );
			r.addKey( 0 );
			deformer.getRangeList().add( r );
		}
		showPopup( deformer , null );
		// An empty task lets the popup be laid out before its bounds are read.
		onEdt( () -> {} );
		assertTrue( popup().getY() >= 0 );
		// The whole popup, top and bottom, must lie inside the layered pane.
		assertTrue( popup().getY() + popup().getHeight() <= CubismApp.mainFrame.getLayeredPane().getHeight() );
	}

	@Test
	public void aClickOnAKeysMarkInTheNewRangePreviewClearsTheKey() throws Exception {
		// The deformer has no range, so showPopup leaves the new-range window open and this test
		// drives it.
		showPopup( deformer , null );
		Window w = CubismAppTest.waitForWindow( Messages.getString( "CUBI-0409" ) );
		onEdt( () -> ( (JList)all( w , JList.class , new ArrayList<JList>() ).get( 0 ) ).setSelectedIndex( 1 ) );
		JPanel preview = all( w , JPanel.class , new ArrayList<JPanel>() ).stream().filter( p -> p.getClass().getSimpleName().equals( "PreviewPanel" ) ).findFirst().get();
		mouse( preview , MouseEvent.MOUSE_CLICKED , preview.getWidth() / 4 , 1 );
		onEdt( () -> {} );
		// The preview is painted into an image, and its middle row is scanned leftward from the
		// center until a pure red pixel, the key mark. The scan has no lower bound, so a red mark
		// must lie at or left of the center.
		int y = preview.getHeight() / 2;
		BufferedImage image = new BufferedImage( preview.getWidth() , preview.getHeight() , BufferedImage.TYPE_INT_RGB );
		onEdt( () -> preview.paint( image.getGraphics() ) );
		int x = preview.getWidth() / 2;
		while( image.getRGB( x , y ) != Color.RED.getRGB() ) x--;
		// Clicking that mark clears its key, so OK leaves only -30 and 30.
		mouse( preview , MouseEvent.MOUSE_CLICKED , x , y );
		press( w , "OK" );
		assertArrayEquals( new double[] { -30 , 30 } , range( deformer ).getKeys() , 0 );
	}

	@Test
	public void theBreadcrumbOfTheContextMenuSelectsAParentDeformer() throws Exception {
		JTree tree = all( CubismApp.mainFrame , JTree.class , new ArrayList<JTree>() ).get( 0 );
		CreatorPopupMenu decorator = new CreatorPopupMenu();
		// Showing the creator menu moves the range viewer's component into that menu.
		onEdt( () -> decorator.show( tree , 10 , 10 , deformer ) );
		JPopupMenu menu = all( CubismApp.mainFrame.getLayeredPane() , JPopupMenu.class , new ArrayList<JPopupMenu>() ).get( 0 );
		assertSame( menu , RangeViewer.getViewComponent().getParent() );
		AbstractButton crumb = CubismAppTest.button( menu , "Deformer 1" );
		// The crumb labelled with DEF_1's name selects DEF_1 in the tree, hides the menu and takes
		// the viewer component out of it.
		onEdt( crumb::doClick );
		Object selected = ( (javax.swing.tree.DefaultMutableTreeNode)tree.getSelectionPath().getLastPathComponent() ).getUserObject();
		assertEquals( new IDa.BaseData( "DEF_1" ) , ( (BaseDataCreator)selected ).getId() );
		assertFalse( menu.isVisible() );
		assertTrue( RangeViewer.getViewComponent().getParent() != menu );
	}

	@Test
	public void theAdjusterRefusesDuplicatesAndTextAndReturnsTheValuesInOrder() throws Exception {
		// A one-slot array lets the lambda on the event thread hand back the dialog's result.
		double[][] result = new double[1][];
		// Queued with invokeLater because showDialog does not return until its modal window
		// closes.
		SwingUtilities.invokeLater( () -> result[0] = new ParamAdjuster( new double[] { 0 , 1 , 2 } ).showDialog( CubismApp.mainFrame ) );
		Window w = CubismAppTest.waitForWindow( Messages.get( "CUBI-0921" ) );
		// A value already present, 0, is refused, and so is text that is no number; the window
		// stays open each time.
		onEdt( () -> field( w , 2 ).setText( "0" ) );
		press( w , "OK" );
		assertTrue( w.isShowing() );
		onEdt( () -> field( w , 2 ).setText( "one" ) );
		press( w , "OK" );
		assertTrue( w.isShowing() );
		onEdt( () -> field( w , 2 ).setText( "-1" ) );
		press( w , "OK" );
		// The result keeps the field order and is not sorted: the changed third value, -1, stays
		// last.
		assertArrayEquals( new double[] { 0 , 1 , -1 } , result[0] , 0 );
	}
}
