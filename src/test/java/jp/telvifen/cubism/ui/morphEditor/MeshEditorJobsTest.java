/*
 * Tests the mesh editor as reached from the modeler's main window, on a model holding one triangle
 * mesh. Before each test the model is built, put into the current document, saved to a temporary
 * file and opened again through the File menu, so the editor works on what was read back. Two
 * stored editor settings are reset so that state from earlier runs does not carry over. Helpers
 * select the mesh row and run the menu item, send synthetic mouse and key events, run editor menu
 * items by their accelerator, and close with OK or the window's close event. Tests check that
 * edits survive OK and a save, are dropped on other closes, and that tools, options and texture
 * picking behave.
 */
package jp.telvifen.cubism.ui.morphEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jp.lanlanex.ModalCall;
import jp.lanlanex.framework.ID;
import jp.lanlanex.framework.range.Range;
import jp.lanlanex.model3Dp.IDa;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.model3Dp.parts.PartsData;
import jp.lanlanex.model3Dp.parts.draw.creator.DrawDataCreator;
import jp.lanlanex.model3Dp.parts.draw.data.DDMorph;
import jp.lanlanex.ui.swing.BaseDialog;
import jp.lanlanex.util.SettingsStore;
import jp.telvifen.cubism.AppConfig;
import jp.telvifen.cubism.AppUpdater;
import jp.telvifen.cubism.CubismApp;
import jp.telvifen.cubism.CubismAppTest;
import jp.telvifen.cubism.ModelFileJobsTest;

/** The mesh editor opened from the modeler's Edit menu on the drawn mesh selected in the parts tree. */
public class MeshEditorJobsTest {
	/**
	 * A fresh folder for each test; saveAndReopen names its files by nanoTime so each save gets a
	 * new file.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	/**
	 * Both are set by openEditor; editor is the dialog's owner and holds the canvas, panel and
	 * edit state.
	 */
	EditorDialog dialog;
	MorphEditor2 editor;

	/** A part with one drawn mesh (a triangle) on the first of two textures, saved and opened with the File menu. */
	@Before
	public void openModelWithAMesh() throws Exception {
		CubismAppTest.startModeler();
		Model model = Model.create();
		PartsData part = new PartsData( new IDa.PartsData( "A" ) );
		DDMorph mesh = MorphEditorTest.triangle();
		DrawDataCreator creator = new DrawDataCreator( new IDa.DrawData( "M1" ) , "M1" );
		creator.getDrawDataList().add( mesh );
		part.insertDrawDataCreator( 0 , creator );
		model.addParts( part );
		// The first texture is the mesh's own 200x100 image; the 64x64 second one is what the
		// texture test picks.
		model.getTextureManager().getTextureImages().add( mesh.getTextureImage() );
		model.getTextureManager().getTextureImages().add( new TextureImage( new BufferedImage( 64 , 64 , BufferedImage.TYPE_INT_ARGB ) ) );
		SwingUtilities.invokeAndWait( () -> CubismApp.instance.getCurrentDocument().setModel( model ) );
		saveAndReopen();
		// Done after reopening so these two stored editor settings are reset for every test: the
		// value under "dlg2" is cleared, and hint_delete3_skip is set to false so the delete hint
		// shows again.
		SettingsStore.put( "jp.lanlanex.model3Dp.app.ui.morphEditor.MorphEditor" , "dlg2" , "" );
		SettingsStore.put( "jp.telvifen.cubism.ui.morphEditor.MoUIModel" , "hint_delete3_skip" , Boolean.FALSE );
	}

	/** The modeler left with a new model and its own title, as the other tests of this JVM expect. */
	@AfterClass
	public static void tearDown() throws Exception {
		// Runs on the event thread so the document, title and views change together before the
		// next test class starts.
		SwingUtilities.invokeAndWait( () -> {
			CubismApp.instance.getCurrentDocument().setModel( Model.create() );
			CubismApp.mainFrame.setTitle( AppConfig.labelTitle );
			AppUpdater.updateViews();
		} );
	}

	void saveAndReopen() throws Exception {
		File file = new File( dir.getRoot() , "mesh" + System.nanoTime() + ".model" );
		ModelFileJobsTest.runFileCommand( AppConfig.labelSave , file );
		// An empty model is set between save and open so that whatever is found afterwards can
		// only have come from the file.
		SwingUtilities.invokeAndWait( () -> CubismApp.instance.getCurrentDocument().setModel( Model.create() ) );
		ModelFileJobsTest.runFileCommand( AppConfig.labelOpen , file );
	}

	static DDMorph mesh() {
		// Takes the first draw creator's draw data, which the setup makes the DDMorph; the cast
		// fails if that order changes.
		return (DDMorph) CubismApp.instance.getCurrentDocument().getModel().getDrawCreators().iterator().next().getDrawData();
	}

	/** Selects the mesh's row in the parts tree and runs Edit > Edit Mesh. */
	void openEditor() throws Exception {
		// The first JTree in the main frame is the parts tree. Rows are matched by their trimmed
		// label, and the last row labelled M1 stays selected.
		JTree tree = ModalCall.find( CubismApp.mainFrame , JTree.class ).get( 0 );
		SwingUtilities.invokeAndWait( () -> {
			for( int row = 0 ; row < tree.getRowCount() ; row++ ) {
				if( tree.getPathForRow( row ).getLastPathComponent().toString().trim().equals( "M1" ) ) tree.setSelectionRow( row );
			}
		} );
		JMenuItem item = null;
		// Menu 1 of the main bar is searched for the item by its text; if none matches, item stays
		// null and the click fails.
		for( JMenuItem i : ModalCall.find( CubismApp.mainFrame.getJMenuBar().getMenu( 1 ).getPopupMenu() , JMenuItem.class ) ) {
			if( i.getText().equals( "Edit Mesh" ) ) item = i;
		}
		// Queued because the dialog that opens holds its caller until it closes; ModalCall.showing
		// waits for it on the test thread.
		SwingUtilities.invokeLater( item::doClick );
		dialog = ModalCall.showing( EditorDialog.class );
		editor = dialog.owner;
		// Three empty round trips on the event thread and a pause let the dialog lay out before
		// positions are computed from the canvas's view transform.
		for( int i = 0 ; i < 3 ; i++ ) SwingUtilities.invokeAndWait( () -> { } );
		Thread.sleep( 200 );
	}

	void addPointAt( double u , double v ) throws Exception {
		MorphCanvas canvas = editor.canvasController;
		// Texture coordinates are mapped to canvas pixels with the current view transform, then
		// moved, pressed and released at that point. The click count is 0 only for the move.
		Point2D p = canvas.getViewAffine().transform( new Point2D.Double( u , v ) , null );
		for( int id : new int[] { MouseEvent.MOUSE_MOVED , MouseEvent.MOUSE_PRESSED , MouseEvent.MOUSE_RELEASED } ) {
			MouseEvent e = new MouseEvent( canvas , id , System.currentTimeMillis() , id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0 , (int) p.getX() , (int) p.getY() , 1 , false , id == MouseEvent.MOUSE_MOVED ? 0 : 1 );
			SwingUtilities.invokeAndWait( () -> canvas.dispatchEvent( e ) );
		}
	}

	void menu( int key ) throws Exception {
		// Runs every item in the editor's first menu whose accelerator is Ctrl plus the key; the
		// tests use Z to undo and Y to redo.
		for( JMenuItem i : ModalCall.find( editor.editorPanel.menuBar.getMenu( 0 ).getPopupMenu() , JMenuItem.class ) ) {
			if( KeyStroke.getKeyStroke( key , InputEvent.CTRL_MASK ).equals( i.getAccelerator() ) ) SwingUtilities.invokeAndWait( i::doClick );
		}
	}

	void close( boolean ok ) throws Exception {
		if( ok ) SwingUtilities.invokeAndWait( () -> CubismAppTest.button( dialog , "OK" ).doClick() );
		else SwingUtilities.invokeAndWait( () -> dialog.dispatchEvent( new WindowEvent( dialog , WindowEvent.WINDOW_CLOSING ) ) );
		// Waits up to about a second for the dialog to hide, then drains the event queue so the
		// result has reached the model.
		for( int i = 0 ; i < 20 && dialog.isShowing() ; i++ ) Thread.sleep( 50 );
		SwingUtilities.invokeAndWait( () -> { } );
	}

	void key( int code ) throws Exception {
		KeyEvent e = new KeyEvent( dialog , KeyEvent.KEY_PRESSED , System.currentTimeMillis() , 0 , code , KeyEvent.CHAR_UNDEFINED );
		// A key press with no modifiers, sent to the dialog itself; it is queued, then the queue
		// is drained, so a hint window it opens does not hold the test thread.
		SwingUtilities.invokeLater( () -> dialog.dispatchEvent( e ) );
		SwingUtilities.invokeAndWait( () -> { } );
	}

	@Test
	public void okKeepsTheEditsThroughSaveAndReopenAndUndoRedoWork() throws Exception {
		openEditor();
		// With the stored setting cleared, the dialog opens at 1024 by 768.
		assertEquals( 1024 , dialog.getWidth() );
		assertEquals( 768 , dialog.getHeight() );
		addPointAt( 0.5 , 0.4 );
		addPointAt( 0.3 , 0.6 );
		// Two added points take the mesh from 3 to 5 points; undo leaves 4 and redo brings back 5.
		// After save and reopen, point 4 is still the one added at u = 0.3.
		menu( KeyEvent.VK_Z );
		assertEquals( 4 , mesh().getTextureMorph().getPoints().length );
		menu( KeyEvent.VK_Y );
		assertEquals( 5 , mesh().getMorph().getPoints().length );
		close( true );
		saveAndReopen();
		assertEquals( 5 , mesh().getTextureMorph().getPoints().length );
		assertEquals( 0.3 , mesh().getTextureMorph().getPoints()[4].x , 0.01 );
		assertEquals( 5 , mesh().getMorph().getPoints().length );
	}

	/** A mesh given a range (New range puts it beside the mesh in the creator's list) still opens in the editor. */
	@Test
	public void aMeshWithARangeOpensAndKeepsItsRange() throws Exception {
		// Adds a Range after the mesh in the first creator's list, then saves and reopens so the
		// editor opens on the file's version.
		CubismApp.instance.getCurrentDocument().getModel().getDrawCreators().iterator().next().getDrawDataList().add( new Range( new ID.Param( "PARAM_ANGLE_X" ) ) );
		saveAndReopen();
		openEditor();
		addPointAt( 0.5 , 0.4 );
		close( true );
		assertEquals( 4 , mesh().getTextureMorph().getPoints().length );
		// After the edit, the Range must still be at index 1, beside the mesh.
		assertTrue( CubismApp.instance.getCurrentDocument().getModel().getDrawCreators().iterator().next().getDrawDataList().get( 1 ) instanceof Range );
	}

	@Test
	public void closingWithoutOkLeavesTheMeshAsItWas() throws Exception {
		openEditor();
		addPointAt( 0.5 , 0.4 );
		close( false );
		// The point added before closing without OK must be gone, with the triangle's 3 points and
		// 3 lines unchanged.
		assertEquals( 3 , mesh().getTextureMorph().getPoints().length );
		assertEquals( 3 , mesh().getMorph().getPoints().length );
		assertEquals( 3 , mesh().getMorph().getLines().length );
	}

	@Test
	public void modeKeysChooseTheToolWhileOpenAndTheDeleteHintShowsOnce() throws Exception {
		openEditor();
		// D picks the line tool. The first E shows the delete hint, whose OK leaves the delete
		// tool active; F and a second E show no hint and clear showHint; G picks the add tool.
		key( KeyEvent.VK_D );
		assertSame( EditTool.LINE , editor.editState.tool );
		assertTrue( editor.editorPanel.lineModeButton.isSelected() );
		key( KeyEvent.VK_E );
		Window hint = CubismAppTest.waitForWindow( "Hint" );
		SwingUtilities.invokeAndWait( () -> CubismAppTest.button( hint , "OK" ).doClick() );
		assertSame( EditTool.DELETE_POINTS , editor.editState.tool );
		key( KeyEvent.VK_F );
		key( KeyEvent.VK_E );
		assertFalse( editor.showHint );
		key( KeyEvent.VK_G );
		assertSame( EditTool.ADD_POINTS , editor.editState.tool );
		close( true );
		// After the dialog has closed, A must not change the tool, so the keys only act while the
		// editor is open.
		key( KeyEvent.VK_A );
		assertSame( EditTool.ADD_POINTS , editor.editState.tool );
	}

	@Test
	public void optionsAreKeptAndReadBackOnTheNextOpen() throws Exception {
		openEditor();
		MorphEditorPanel panel = editor.editorPanel;
		assertTrue( panel.showPointIndexCheckBox.isEnabled() );
		boolean index = panel.showPointIndexCheckBox.isSelected();
		boolean connect = panel.connectSelectedCheckBox.isSelected();
		SwingUtilities.invokeAndWait( () -> {
			panel.showPointIndexCheckBox.doClick();
			panel.connectSelectedCheckBox.doClick();
			// The slider switches between 30 and 40, so its value always changes whatever was
			// stored before.
			panel.pointSizeSlider.setValue( panel.pointSizeSlider.getValue() == 30 ? 40 : 30 );
		} );
		int size = panel.pointSizeSlider.getValue();
		close( true );
		openEditor();
		// Each option must come back inverted on the next open, both in the panel and in the edit
		// state, and the slider with its new value.
		assertEquals( !index , editor.editorPanel.showPointIndexCheckBox.isSelected() );
		assertEquals( !index , editor.editState.showPointIndex );
		assertEquals( !connect , editor.editState.connectSelectedPoints );
		assertEquals( size , editor.editorPanel.pointSizeSlider.getValue() );
		close( true );
	}

	@Test
	public void selectTextureSetsThePickedImageAndCancelChangesNothing() throws Exception {
		openEditor();
		TextureImage first = mesh().getTextureImage();
		SwingUtilities.invokeLater( editor.editorPanel.selectTextureButton::doClick );
		BaseDialog picker = pickerShowing();
		// Closing the picker with the window's close event must leave the mesh's texture object
		// unchanged.
		SwingUtilities.invokeAndWait( () -> picker.dispatchEvent( new WindowEvent( picker , WindowEvent.WINDOW_CLOSING ) ) );
		SwingUtilities.invokeAndWait( () -> { } );
		assertSame( first , mesh().getTextureImage() );
		SwingUtilities.invokeLater( editor.editorPanel.selectTextureButton::doClick );
		BaseDialog again = pickerShowing();
		// The second Apply button is taken, which belongs to the second texture; the mesh then
		// uses the 64-pixel-wide image.
		SwingUtilities.invokeAndWait( () -> ModalCall.find( again , AbstractButton.class ).stream().filter( b -> b.getText().equals( "Apply" ) ).skip( 1 ).findFirst().get().doClick() );
		SwingUtilities.invokeAndWait( () -> { } );
		assertNotSame( first , mesh().getTextureImage() );
		assertEquals( 64 , mesh().getTextureImage().getWidth() );
		close( true );
	}

	static BaseDialog pickerShowing() throws InterruptedException {
		for( int i = 0 ; i < 100 ; i++ ) {
			for( Window w : Window.getWindows() ) {
				// Returns any showing BaseDialog that is not the editor, polling up to 100 times
				// at 50 ms before failing.
				if( w.isShowing() && w instanceof BaseDialog && !( w instanceof EditorDialog ) ) return (BaseDialog) w;
			}
			Thread.sleep( 50 );
		}
		throw new AssertionError( "no picker" );
	}
}
