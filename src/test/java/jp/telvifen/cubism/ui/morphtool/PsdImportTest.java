/*
 * Drives the running modeler as a user would: File menu commands, the file chooser, the PSD Layout
 * window and its buttons. It then checks the model, the parts tree and saved files. Clicks that
 * open modal windows are posted with invokeLater, leaving the test thread free to find and answer
 * the window. Other steps use invokeAndWait, and every wait polls in 50 ms steps for a bounded
 * number of tries. The modeler is started once for the class, and each test reads the current
 * document after its steps.
 */
package jp.telvifen.cubism.ui.morphtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jp.lanlanex.design.morph.simple.BasicMorph;
import jp.lanlanex.design.psd.PsdTestFiles;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.model3Dp.parts.draw.creator.DrawDataCreator;
import jp.lanlanex.model3Dp.parts.draw.data.DDMorph;
import jp.telvifen.cubism.AppConfig;
import jp.telvifen.cubism.AppUpdater;
import jp.telvifen.cubism.CubismApp;
import jp.telvifen.cubism.CubismAppTest;
import jp.telvifen.cubism.ui.partsTree.PartsTreePanel;

public class PsdImportTest {
	/**
	 * A new folder per test holds the written PSD files and the saved models.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@BeforeClass
	public static void setUp() throws Exception {
		CubismAppTest.startModeler();
	}

	/** The modeler's next tests start from a new model again. */
	@AfterClass
	public static void tearDown() throws Exception {
		SwingUtilities.invokeAndWait( () -> { CubismApp.instance.getCurrentDocument().setModel( Model.create() ); AppUpdater.updateViews(); } );
	}

	/** Runs a File command on the file, as a user picks it in the chooser; the window it opens. */
	static void fileCommand( String aLabel, File aFile ) throws Exception {
		JMenuItem item = null;
		// Only the menu bar's first menu is searched, and the last item with this label wins.
		for( Component c : CubismApp.mainFrame.getJMenuBar().getMenu(0).getMenuComponents() ){
			if( c instanceof JMenuItem && aLabel.equals(((JMenuItem)c).getText()) ) item = (JMenuItem)c;
		}
		assertNotNull( aLabel, item );
		// The click opens a modal chooser, so it is posted rather than waited on. Waiting would
		// block this thread until the chooser closed.
		SwingUtilities.invokeLater( item::doClick );
		JFileChooser chooser = null;
		// Polls up to 200 × 50 ms, about 10 seconds, for any showing window that holds a
		// JFileChooser.
		for( int i = 0 ; chooser == null && i < 200 ; i++ ){
			Thread.sleep( 50 );
			for( Window w : Window.getWindows() ){
				if( w.isShowing() ) chooser = find( w, JFileChooser.class );
			}
		}
		final JFileChooser c = chooser;
		SwingUtilities.invokeAndWait( () -> c.setSelectedFile(aFile) );
		// Approval is posted too, since the command it completes may open another modal window.
		SwingUtilities.invokeLater( () -> c.approveSelection() );
		// Waits, again up to about 10 seconds, for the chooser to hide.
		for( int i = 0 ; c.isShowing() && i < 200 ; i++ ) Thread.sleep( 50 );
	}

	static <T> T find( Component c, Class<T> aType ){
		// Searches depth first, the component itself before its children, and returns null when
		// nothing matches.
		if( aType.isInstance(c) ) return aType.cast( c );
		if( c instanceof Container ){
			for( Component child : ((Container)c).getComponents() ){
				T found = find( child, aType );
				if( found != null ) return found;
			}
		}
		return null;
	}

	static void press( Container c, String aText ) throws Exception {
		AbstractButton b = CubismAppTest.button( c, aText );
		assertNotNull( aText, b );
		// Clicked on the event thread and waited for, so the button's action has run when this
		// returns.
		SwingUtilities.invokeAndWait( b::doClick );
	}

	/** File > Import PSD of the file: its layout window. */
	static MorphToolHost importPsd( File aPsd ) throws Exception {
		fileCommand( "Import PSD", aPsd );
		return (MorphToolHost)CubismAppTest.waitForWindow( "PSD Layout" );
	}

	static void ok( Window w ) throws Exception {
		close( w, "OK" );
	}

	static void close( Window w, String aButton ) throws Exception {
		// Posted because the button may close or open a modal window and so block the caller.
		SwingUtilities.invokeLater( () -> CubismAppTest.button(w, aButton).doClick() );
		for( int i = 0 ; w.isShowing() && i < 200 ; i++ ) Thread.sleep( 50 );
		// An empty waited task lets events queued before it, such as those from closing the
		// window, run first.
		SwingUtilities.invokeAndWait( () -> { } );
	}

	/**
	 * Copies the model's draw creators into a list, so lists taken before and after a change can
	 * be compared with equals.
	 */
	static ArrayList<DrawDataCreator> creators( Model aModel ){
		ArrayList<DrawDataCreator> list = new ArrayList<DrawDataCreator>();
		for( DrawDataCreator c : aModel.getDrawCreators() ) list.add( c );
		return list;
	}

	/**
	 * The three layers are expected to give two layout items on one page of the default size. Each
	 * item should be meshed with at least 4 points, and the status should show a percentage.
	 */
	@Test
	public void importGivesPagesMeshesAndTwoDrawnMeshesThatSaveAndReopen() throws Exception {
		File psd = PsdTestFiles.writeThreeLayers( dir.newFile("three.psd"), Color.BLUE );
		MorphToolHost host = importPsd( psd );
		Model model = CubismApp.instance.getCurrentDocument().getModel();
		assertEquals( 300, model.getCanvas().getWidth() );
		LayoutTexture[] pages = host.layoutModel.getTextures();
		assertEquals( 1, pages.length );
		assertEquals( PsdLayoutModel.getDefaultTextureSize(), pages[0].getSize() );
		assertEquals( 2, pages[0].getItems().length );
		for( LayoutItem item : pages[0].getItems() ){
			assertTrue( item.isComputed() );
			assertTrue( item.getMesh().getPoints().length >= 4 );
		}
		assertTrue( host.status.getText().contains("%") );
		ok( host );

		// After OK the model holds two drawn meshes that share its single texture, and each
		// texture mesh has as many points as its drawn mesh.
		ArrayList<DrawDataCreator> drawn = creators( model );
		assertEquals( 2, drawn.size() );
		assertEquals( 1, model.getTextureManager().getTextureCount() );
		for( DrawDataCreator c : drawn ){
			DDMorph morph = (DDMorph)c.getDrawData();
			assertSame( model.getTextureManager().getTextureImages().get(0), morph.getTextureImage() );
			assertEquals( morph.getMorph().getPoints().length, morph.getTextureMorph().getPoints().length );
		}
		JTree tree = find( CubismApp.mainFrame, PartsTreePanel.class ).getTree();
		ArrayList<String> rows = new ArrayList<String>();
		// Keeps only the tree rows whose node holds a DrawDataCreator, in row order, so the check
		// below also fixes their order: Red, then Blue.
		for( int r = 0 ; r < tree.getRowCount() ; r++ ){
			Object node = ((DefaultMutableTreeNode)tree.getPathForRow(r).getLastPathComponent()).getUserObject();
			if( node instanceof DrawDataCreator ) rows.add( tree.getPathForRow(r).getLastPathComponent().toString().trim() );
		}
		assertEquals( java.util.Arrays.asList("Red", "Blue"), rows );

		File saved = new File( dir.getRoot(), "three.cmox" );
		CubismApp.instance.getCurrentDocument().setModel( model );
		saveAndOpen( saved );
		Model reopened = CubismApp.instance.getCurrentDocument().getModel();
		ArrayList<DrawDataCreator> again = creators( reopened );
		assertEquals( 2, again.size() );
		// The second mesh is compared by point count and by its fourth point. After reopening it
		// must still use the reopened model's texture.
		DDMorph before = (DDMorph)drawn.get( 1 ).getDrawData(), after = (DDMorph)again.get( 1 ).getDrawData();
		assertEquals( before.getMorph().getPoints().length, after.getMorph().getPoints().length );
		assertEquals( before.getMorph().getPoints()[3], after.getMorph().getPoints()[3] );
		assertSame( reopened.getTextureManager().getTextureImages().get(0), after.getTextureImage() );
	}

	static void saveAndOpen( File aFile ) throws Exception {
		fileCommand( AppConfig.labelSave, aFile );
		// Waits up to 100 × 50 ms, about 5 seconds, for the saved file to exist.
		for( int i = 0 ; !aFile.isFile() && i < 100 ; i++ ) Thread.sleep( 50 );
		SwingUtilities.invokeAndWait( () -> { } );
		// An empty model is set before opening, so the creators seen afterwards come from the file
		// and the wait below can tell when opening is done.
		CubismApp.instance.getCurrentDocument().setModel( Model.create() );
		fileCommand( AppConfig.labelOpen, aFile );
		// Polls until the opened model has draw creators, for up to about 5 seconds.
		for( int i = 0 ; creators(CubismApp.instance.getCurrentDocument().getModel()).isEmpty() && i < 100 ; i++ ) Thread.sleep( 50 );
		SwingUtilities.invokeAndWait( () -> CubismApp.mainFrame.setTitle(AppConfig.labelTitle) );
	}

	static void mouse( Component c, int anId, java.awt.geom.Point2D p ) throws Exception {
		// Button 1 is held for every event except the release, which carries no modifiers.
		SwingUtilities.invokeAndWait( () -> c.dispatchEvent(new MouseEvent(c, anId, System.currentTimeMillis(), anId == MouseEvent.MOUSE_RELEASED ? 0 : MouseEvent.BUTTON1_DOWN_MASK,
				(int)p.getX(), (int)p.getY(), 1, false, MouseEvent.BUTTON1)) );
	}

	static void drag( Component c, java.awt.geom.Point2D a, java.awt.geom.Point2D b ) throws Exception {
		// A move, a press, a drag and a release make one drag from a to b in a single step.
		mouse( c, MouseEvent.MOUSE_MOVED, a );
		mouse( c, MouseEvent.MOUSE_PRESSED, a );
		mouse( c, MouseEvent.MOUSE_DRAGGED, b );
		mouse( c, MouseEvent.MOUSE_RELEASED, b );
	}

	@Test
	public void previewDragPansAnEraserStrokeIsOneUndoableEditAndTheSettingsAreKept() throws Exception {
		MorphToolHost host = importPsd( PsdTestFiles.writeThreeLayers(dir.newFile("erase.psd"), Color.BLUE) );
		MorphCanvas canvas = host.getCanvas();
		double x = canvas.getViewAffine().getTranslateX();
		drag( canvas, new java.awt.Point(300, 300), new java.awt.Point(330, 310) );
		// A 30 pixel drag to the right is expected to move the view's x translation by 30.
		assertEquals( x + 30, canvas.getViewAffine().getTranslateX(), 1e-9 );

		press( host, "Eraser" );
		LayoutItem red = host.layoutModel.getSelectedTexture().getItems()[0];
		assertEquals( "Red", red.getPsdLayer().getName() );
		java.awt.image.BufferedImage pixels = red.getPsdLayer().getImageData().getImage();
		// The layer pixel at 50,40 is mapped to the page by the item's relative affine and then to
		// the canvas by the view affine, so the stroke starts over that pixel.
		java.awt.geom.Point2D onPage = red.getRelativeAffine().transform( new java.awt.Point(50, 40), null );
		java.awt.geom.Point2D onView = canvas.getViewAffine().transform( onPage, null );
		drag( canvas, onView, new java.awt.Point((int)onView.getX() + 2, (int)onView.getY()) );
		// The alpha, the top 8 bits of the ARGB value, is expected to be 0 at the erased pixel.
		assertEquals( 0, pixels.getRGB(50, 40) >>> 24 );
		assertTrue( host.layoutModel.getEditHistory().canUndo() );

		// The first item of the window's first menu is used as undo. One undo restores the pixel
		// and leaves nothing more to undo, which shows the stroke was a single edit.
		JMenuItem undo = (JMenuItem)host.getJMenuBar().getMenu( 0 ).getMenuComponent( 0 );
		SwingUtilities.invokeAndWait( undo::doClick );
		assertEquals( Color.RED.getRGB(), pixels.getRGB(50, 40) );
		assertFalse( host.layoutModel.getEditHistory().canUndo() );

		JSpinner margin = (JSpinner)named( host, "Mesh margin" );
		SwingUtilities.invokeAndWait( () -> margin.setValue(9) );
		// Saved settings are read back through loadSettings. After the reset the margin is back to
		// 6.
		press( host, "Save settings" );
		assertEquals( 9, PsdLayoutModel.loadSettings().getPolygonMargin() );
		press( host, "Reset settings" );
		assertEquals( 6, PsdLayoutModel.loadSettings().getPolygonMargin() );
		close( host, "Cancel" );
	}

	static Component named( Component c, String aName ){
		// Searches depth first by component name and returns null when no component has it.
		if( aName.equals(c.getName()) ) return c;
		if( c instanceof Container ){
			for( Component child : ((Container)c).getComponents() ){
				Component found = named( child, aName );
				if( found != null ) return found;
			}
		}
		return null;
	}

	@Test
	public void reimportWithOneLayerChangedKeepsTheMeshes() throws Exception {
		File psd = PsdTestFiles.writeThreeLayers( dir.newFile("re.psd"), Color.BLUE );
		ok( importPsd(psd) );
		Model model = CubismApp.instance.getCurrentDocument().getModel();
		ArrayList<DrawDataCreator> drawn = creators( model );
		// The red mesh's draw data, its morph and its texture point 2 are kept, to check that the
		// reimport keeps the same objects and coordinates.
		DDMorph red = (DDMorph)drawn.get( 0 ).getDrawData();
		BasicMorph redMesh = red.getMorph();
		double[] redUv = { red.getTextureMorph().getPoints()[2].x, red.getTextureMorph().getPoints()[2].y };

		// The same path is rewritten with magenta in place of blue before reimporting it.
		PsdTestFiles.writeThreeLayers( psd, Color.MAGENTA );
		fileCommand( "Reimport PSD", psd );
		// Reimport shows a Reimport PSD window and then the layout window, and both are accepted
		// with OK.
		ok( CubismAppTest.waitForWindow("Reimport PSD") );
		ok( CubismAppTest.waitForWindow("PSD Layout") );

		assertSame( model, CubismApp.instance.getCurrentDocument().getModel() );
		// The same creators, draw data and mesh objects are expected rather than new ones, and the
		// red texture point must not move.
		assertEquals( drawn, creators(model) );
		assertSame( red, drawn.get(0).getDrawData() );
		assertSame( redMesh, red.getMorph() );
		assertEquals( redUv[0], red.getTextureMorph().getPoints()[2].x, 1e-9 );
		assertEquals( redUv[1], red.getTextureMorph().getPoints()[2].y, 1e-9 );
		assertEquals( 1, model.getTextureManager().getTextureCount() );
		DDMorph blue = (DDMorph)drawn.get( 1 ).getDrawData();
		java.awt.geom.Point2D uv = blue.getTextureMorph().getPoints()[0];
		int size = blue.getTextureImage().getWidth();
		boolean magenta = false;
		java.awt.image.BufferedImage tex = blue.getTextureImage().getImage();
		// Samples every second pixel in both directions, looking for the new magenta in the shared
		// texture.
		for( int y = 0 ; y < size ; y += 2 ) for( int x = 0 ; x < size ; x += 2 ) magenta |= tex.getRGB( x, y ) == Color.MAGENTA.getRGB();
		assertTrue( magenta );
		// The blue mesh's first texture point must stay inside the 0 to 1 texture range.
		assertTrue( uv.getX() >= 0 && uv.getX() <= 1 && uv.getY() >= 0 && uv.getY() <= 1 );
	}

	@Test
	public void aReimportThatAddsALayerKeepsOneImageAndOnePartForTheFileAndTheModelSavesAndOpens() throws Exception {
		File psd = PsdTestFiles.writeThreeLayers( dir.newFile("scene.psd"), Color.BLUE );
		ok( importPsd(psd) );
		Model model = CubismApp.instance.getCurrentDocument().getModel();
		// The file is rewritten with a layer named Cloud added to the three.
		PsdTestFiles.writeThreeLayers( psd, Color.BLUE, new PsdTestFiles.Layer("Cloud", 4, 20, 130, PsdTestFiles.shape(80, 40, Color.ORANGE, true), false) );
		fileCommand( "Reimport PSD", psd );
		ok( CubismAppTest.waitForWindow("Reimport PSD") );
		ok( CubismAppTest.waitForWindow("PSD Layout") );
		// The added layer joins the existing source image and part rather than making new ones.
		// All three drawn meshes must survive a save and reopen.
		assertEquals( 1, model.getTextureManager().getSourceImages().length );
		assertEquals( 1, model.getPartsCount() );
		assertEquals( 3, creators(model).size() );

		saveAndOpen( new File(dir.getRoot(), "scene.cmox") );
		Model reopened = CubismApp.instance.getCurrentDocument().getModel();
		assertEquals( 3, creators(reopened).size() );
		assertEquals( 1, reopened.getTextureManager().getTextureCount() );
	}

	/** The texture's colour under the middle of the drawn mesh's texture points. */
	static int colourUnder( DrawDataCreator aCreator ){
		DDMorph morph = (DDMorph)aCreator.getDrawData();
		double x = 0, y = 0;
		BasicMorph.MoPoint[] points = morph.getTextureMorph().getPoints();
		for( BasicMorph.MoPoint p : points ){
			// Each coordinate is divided by the count before summing, giving the mean. For
			// example, points at 0.25 and 0.75 average 0.5, which is pixel 32 on a texture 64
			// wide.
			x += p.x / points.length;
			y += p.y / points.length;
		}
		java.awt.image.BufferedImage tex = morph.getTextureImage().getImage();
		// Texture points are fractions from 0 to 1, so they are scaled by the image size and
		// truncated to a pixel.
		return tex.getRGB( (int)(x * tex.getWidth()), (int)(y * tex.getHeight()) );
	}

	@Test
	public void layersOfOneNameWithoutIdsEachKeepTheirRegionThroughAReimport() throws Exception {
		Color[] colours = { Color.GREEN, Color.YELLOW, Color.GRAY };
		PsdTestFiles.Layer[] layers = new PsdTestFiles.Layer[3];
		// Builds two layers named Leaf and one named Stone, each 60 by 60 in its own colour,
		// placed at x 20, 110 and 200.
		for( int i = 0 ; i < 3 ; i++ ) layers[i] = new PsdTestFiles.Layer( i < 2 ? "Leaf" : "Stone", 0, 20 + 90 * i, 40, PsdTestFiles.shape(60, 60, colours[i], false), false );
		File psd = PsdTestFiles.write( dir.newFile("leaves.psd"), 300, 200, layers );
		ok( importPsd(psd) );
		ArrayList<DrawDataCreator> drawn = creators( CubismApp.instance.getCurrentDocument().getModel() );
		// The two Leaf meshes start on different source regions.
		assertNotSame( drawn.get(0).getSourceRegion(), drawn.get(1).getSourceRegion() );

		fileCommand( "Reimport PSD", psd );
		ok( CubismAppTest.waitForWindow("Reimport PSD") );
		// Two Select layer windows are expected before the layout window, and each is accepted
		// with OK as offered.
		ok( CubismAppTest.waitForWindow("Select layer") );
		ok( CubismAppTest.waitForWindow("Select layer") );
		ok( CubismAppTest.waitForWindow("PSD Layout") );
		// Each drawn mesh must still sit over its own layer's colour, so neither Leaf took the
		// other's region.
		for( int i = 0 ; i < 3 ; i++ ) assertEquals( colours[i].getRGB(), colourUnder(drawn.get(i)) );
	}

	@Test
	public void aLargerInnerMarginMakesTheMeshesAgainWithFewerInnerPoints() throws Exception {
		MorphToolHost host = importPsd( PsdTestFiles.writeThreeLayers(dir.newFile("inner.psd"), Color.BLUE) );
		// The second item on the selected page is kept together with its current mesh, to compare
		// after remeshing.
		LayoutItem blue = host.layoutModel.getSelectedTexture().getItems()[1];
		jp.lanlanex.mesh.data.MeshData before = blue.getMesh();
		JSpinner inner = (JSpinner)named( host, "Inner margin" );
		SwingUtilities.invokeAndWait( () -> inner.setValue(40) );
		press( host, "Mesh" );
		// Polls until the item holds a mesh object other than the one kept, for up to about 5
		// seconds.
		for( int i = 0 ; (blue.getMesh() == null || blue.getMesh() == before) && i < 100 ; i++ ) Thread.sleep( 50 );
		assertTrue( blue.getMesh().getPoints().length < before.getPoints().length );
		close( host, "Cancel" );
	}
}
