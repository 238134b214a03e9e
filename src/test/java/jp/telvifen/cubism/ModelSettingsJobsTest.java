/*
 * Opens windows from the modeler's Model, Options and View menus and checks that each one refuses
 * bad input and applies its edits to the current model or settings only on OK. openFromMenu, all,
 * field and press drive Swing. press waits for the event queue both before and after a click, with
 * a pause in between. The tests share the live current model, so each puts back what it changed,
 * such as the parameter set or the added sketch part.
 */
package jp.telvifen.cubism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import i18n.Messages;
import jp.lanlanex.framework.ID;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.model3Dp.param.IParamDef;
import jp.lanlanex.model3Dp.parts.SketchPartsData;
import jp.lanlanex.xml.serialize.SerializeUtil;
import jp.telvifen.cubism.option.BackupOptions;
import jp.telvifen.cubism.selector.ParameterSelector;
import jp.telvifen.cubism.view.event.BrushProperties;

public class ModelSettingsJobsTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@BeforeClass
	public static void setUp() throws Exception {
		CubismAppTest.startModeler();
	}

	static Model model() {
		return CubismApp.instance.getCurrentDocument().getModel();
	}

	/** Chooses the command from the main window's menu and waits for the window it opens. */
	static Window openFromMenu( String menuLabel , String itemLabel , String title ) throws Exception {
		// Only menus with exactly this label are searched, and every matching item is clicked
		// through invokeLater, so a modal window does not block this thread; waitForWindow then
		// waits up to ten seconds.
		JMenuBar bar = CubismApp.mainFrame.getJMenuBar();
		for( int m = 0 ; m < bar.getMenuCount() ; m++ ) {
			JMenu menu = bar.getMenu( m );
			if( !menuLabel.equals( menu.getText() ) ) continue;
			for( int i = 0 ; i < menu.getItemCount() ; i++ ) {
				final JMenuItem item = menu.getItem( i );
				if( item != null && itemLabel.equals( item.getText() ) ) SwingUtilities.invokeLater( item::doClick );
			}
		}
		return CubismAppTest.waitForWindow( title );
	}

	/**
	 * Collects depth first in component order, matches nested inside a match included, so field(w,
	 * i) is the i-th text field in that order.
	 */
	static <T> ArrayList<T> all( Container c , Class<T> type , ArrayList<T> found ) {
		for( Component child : c.getComponents() ) {
			if( type.isInstance( child ) ) found.add( type.cast( child ) );
			if( child instanceof Container ) all( (Container)child , type , found );
		}
		return found;
	}

	static JTextField field( Window w , int index ) {
		return all( w , JTextField.class , new ArrayList<JTextField>() ).get( index );
	}

	static void onEdt( Runnable r ) throws Exception {
		SwingUtilities.invokeAndWait( r );
	}

	/**
	 * The click goes through invokeLater because it may open a modal window; the 300 ms pause and
	 * the second wait let the click's follow-up run before the caller checks.
	 */
	static void press( Window w , String text ) throws Exception {
		onEdt( () -> {} );
		SwingUtilities.invokeLater( CubismAppTest.button( w , text )::doClick );
		Thread.sleep( 300 );
		onEdt( () -> {} );
	}

	@Test
	public void theParameterPanelSetsTheModelsParameterClampedAndShowsIt() throws Exception {
		ParameterSelector selector = (ParameterSelector)CubismApp.instance.getEditor().getSelectors().get( ParameterSelector.KEY );
		assertTrue( selector.getComponent().isShowing() );
		ID.Param id = new ID.Param( "PARAM_ANGLE_Z" );
		float[] value = new float[1];
		onEdt( () -> {
			// 100 is set and then clamped: the model's PARAM_ANGLE_Z reads 30.
			selector.setValue( id , 100 );
			selector.update( 0 );
			value[0] = model().getParam( "PARAM_ANGLE_Z" ).getValue();
		} );
		assertEquals( 30 , value[0] , 0 );
		int[] max = new int[1];
		onEdt( () -> {
			// Afterwards the largest value among the panel's sliders is 1000, and the parameter is
			// reset to 0.
			for( JSlider s : all( selector.getComponent() , JSlider.class , new ArrayList<JSlider>() ) ) max[0] = Math.max( max[0] , s.getValue() );
			selector.setValue( id , 0 );
		} );
		assertEquals( 1000 , max[0] );
	}

	@Test
	public void parameterSettingsApplyOrderEditsAndRemovalsOnOkOnly() throws Exception {
		IParamDef[] before = model().getParamDefSet().getDefs();
		Window w = openFromMenu( "Model" , Messages.get( "CUBI-0408" ) , Messages.get( "CUBI-0408" ) );
		JTable table = all( w , JTable.class , new ArrayList<JTable>() ).get( 0 );
		// Cancel after the row 0 action must leave the order unchanged.
		onEdt( () -> table.setRowSelectionInterval( 0 , 0 ) );
		press( w , Messages.get( "CUBI-0514" ) );
		press( w , "Cancel" );
		assertEquals( before[0] , model().getParamDefSet().getDefs()[0] );

		w = openFromMenu( "Model" , Messages.get( "CUBI-0408" ) , Messages.get( "CUBI-0408" ) );
		JTable table2 = all( w , JTable.class , new ArrayList<JTable>() ).get( 0 );
		onEdt( () -> table2.setRowSelectionInterval( 0 , 0 ) );
		press( w , Messages.get( "CUBI-0514" ) );
		// Trace of the second round: the row 0 action turns [b0, b1, b2, b3…] into [b1, b0, b2,
		// b3…], removing row 2 then gives [b1, b0, b3…], one def fewer, and OK applies both.
		onEdt( () -> table2.setRowSelectionInterval( 2 , 2 ) );
		press( w , Messages.get( "CUBI-0695" ) );
		press( w , "OK" );
		IParamDef[] after = model().getParamDefSet().getDefs();
		assertEquals( before[1] , after[0] );
		assertEquals( before[0] , after[1] );
		assertEquals( before[3] , after[2] );
		assertEquals( before.length - 1 , after.length );
		// Puts back a default parameter set so later tests start from it.
		model().setParamDefSet( jp.lanlanex.model3Dp.param.ParamDefSet.createDefaultSet() );
	}

	@Test
	public void canvasSizeRefusesUnder16PixelsAndSetsTheModelsCanvas() throws Exception {
		Window w = openFromMenu( "Model" , Messages.get( "CUBI-0976" ) , Messages.get( "CUBI-0976" ) );
		// A height of 15, under 16, is refused and the window stays open; 480 is accepted.
		onEdt( () -> { field( w , 0 ).setText( "640" ); field( w , 1 ).setText( "15" ); } );
		press( w , "OK" );
		assertTrue( w.isShowing() );
		onEdt( () -> field( w , 1 ).setText( "480" ) );
		press( w , "OK" );
		assertFalse( w.isShowing() );
		assertEquals( 640 , model().getCanvas().getWidth() );
		assertEquals( 480 , model().getCanvas().getHeight() );
	}

	@Test
	public void newImageAddsASketchPartShownInThePartsTreeWithABlankImageThatIsSavedWithTheModel() throws Exception {
		int count = model().getPartsCount();
		Window w = openFromMenu( "Model" , Messages.get( "CUBI-0868" ) , Messages.getString( "CUBI-0868" ) );
		// A width of 1 is refused and the window stays open.
		onEdt( () -> field( w , 0 ).setText( "1" ) );
		press( w , "OK" );
		assertTrue( w.isShowing() );
		// The height follows the canvas's aspect ratio, rounded half up; e.g. on a 640 by 480
		// canvas, 200 × 480 / 640 = 150, plus 0.5, gives 150.
		int height = (int)( 200.0 * model().getCanvas().getHeight() / model().getCanvas().getWidth() + 0.5 );
		onEdt( () -> field( w , 0 ).setText( "200" ) );
		press( w , "OK" );
		assertEquals( count + 1 , model().getPartsCount() );
		JTree tree = all( CubismApp.mainFrame , JTree.class , new ArrayList<JTree>() ).get( 0 );
		// The parts tree has one root child per part, so the new sketch part shows up there.
		assertEquals( count + 1 , tree.getModel().getChildCount( tree.getModel().getRoot() ) );
		File f = dir.newFile( "sketch.model" );
		SerializeUtil.save( model() , f );
		Model loaded = (Model)SerializeUtil.load( f );
		SketchPartsData sketch = (SketchPartsData)loaded.getPartsArray()[count];
		assertEquals( 200 , sketch.getImage().getWidth() );
		assertEquals( height , sketch.getImage().getHeight() );
		// Removes the sketch part from the live model again; the loaded copy shares its id.
		model().removeParts( sketch.getId() );
	}

	@Test
	public void backupOptionsAreSavedInTheUserDirOnOkAndReadBack() throws Exception {
		String home = System.getProperty( "user.home" );
		// user.home points at the temporary folder so that the options file is written there; the
		// old value is put back in finally.
		System.setProperty( "user.home" , dir.getRoot().getPath() );
		try {
			Window w = openFromMenu( "Options" , Messages.getByKey( "CUBI-0364" ) , Messages.getByKey( "CUBI-0364" ) );
			// A value that is not a number is refused and the window stays open.
			onEdt( () -> field( w , 0 ).setText( "x" ) );
			press( w , "OK" );
			assertTrue( w.isShowing() );
			onEdt( () -> { field( w , 0 ).setText( "7" ); field( w , 1 ).setText( "42" ); } );
			press( w , "OK" );
			assertTrue( new File( dir.getRoot() , "cubism_modeler_options.xml" ).exists() );
			BackupOptions read = new BackupOptions();
			read.load();
			assertEquals( 7 , read.getIntervalSec() );
			assertEquals( 42 , read.getMaxMemoryMB() );
		} finally {
			System.setProperty( "user.home" , home );
		}
	}

	@Test
	public void thePropertiesWindowSetsTheBrushValues() throws Exception {
		Window w = openFromMenu( "View" , "Properties" , "Properties" );
		ArrayList<JSpinner> spinners = all( w , JSpinner.class , new ArrayList<JSpinner>() );
		assertEquals( 3 , spinners.size() );
		// The second spinner sets BrushProperties' static defaultBrushSize, read here by
		// reflection.
		onEdt( () -> spinners.get( 1 ).setValue( 250.0 ) );
		java.lang.reflect.Field size = BrushProperties.class.getDeclaredField( "defaultBrushSize" );
		size.setAccessible( true );
		assertEquals( 250.0 , size.getDouble( null ) , 0 );
		onEdt( () -> w.setVisible( false ) );
	}
}
