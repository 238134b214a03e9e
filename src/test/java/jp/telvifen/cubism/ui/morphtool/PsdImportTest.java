package jp.telvifen.cubism.ui.morphtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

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
import jp.telvifen.cubism.CubismApp;
import jp.telvifen.cubism.CubismAppTest;
import jp.telvifen.cubism.ui.partsTree.PartsTreePanel;

public class PsdImportTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@BeforeClass
	public static void setUp() throws Exception {
		CubismAppTest.startModeler();
	}

	/** Runs a File command on the file, as a user picks it in the chooser; the window it opens. */
	static void fileCommand( String aLabel, File aFile ) throws Exception {
		JMenuItem item = null;
		for( Component c : CubismApp.mainFrame.getJMenuBar().getMenu(0).getMenuComponents() ){
			if( c instanceof JMenuItem && aLabel.equals(((JMenuItem)c).getText()) ) item = (JMenuItem)c;
		}
		assertNotNull( aLabel, item );
		SwingUtilities.invokeLater( item::doClick );
		JFileChooser chooser = null;
		for( int i = 0 ; chooser == null && i < 200 ; i++ ){
			Thread.sleep( 50 );
			for( Window w : Window.getWindows() ){
				if( w.isShowing() ) chooser = find( w, JFileChooser.class );
			}
		}
		final JFileChooser c = chooser;
		SwingUtilities.invokeAndWait( () -> c.setSelectedFile(aFile) );
		SwingUtilities.invokeLater( () -> c.approveSelection() );
	}

	static <T> T find( Component c, Class<T> aType ){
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
		SwingUtilities.invokeAndWait( b::doClick );
	}

	/** File > Import PSD of the file: its layout window. */
	static MorphToolHost importPsd( File aPsd ) throws Exception {
		fileCommand( "Import PSD", aPsd );
		return (MorphToolHost)CubismAppTest.waitForWindow( "PSD Layout" );
	}

	static void ok( Window w ) throws Exception {
		SwingUtilities.invokeLater( () -> CubismAppTest.button(w, "OK").doClick() );
		for( int i = 0 ; w.isShowing() && i < 200 ; i++ ) Thread.sleep( 50 );
		SwingUtilities.invokeAndWait( () -> { } );
	}

	static ArrayList<DrawDataCreator> creators( Model aModel ){
		ArrayList<DrawDataCreator> list = new ArrayList<DrawDataCreator>();
		for( DrawDataCreator c : aModel.getDrawCreators() ) list.add( c );
		return list;
	}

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
		DDMorph before = (DDMorph)drawn.get( 1 ).getDrawData(), after = (DDMorph)again.get( 1 ).getDrawData();
		assertEquals( before.getMorph().getPoints().length, after.getMorph().getPoints().length );
		assertEquals( before.getMorph().getPoints()[3], after.getMorph().getPoints()[3] );
		assertSame( reopened.getTextureManager().getTextureImages().get(0), after.getTextureImage() );
	}

	static void saveAndOpen( File aFile ) throws Exception {
		fileCommand( AppConfig.labelSave, aFile );
		for( int i = 0 ; !aFile.isFile() && i < 100 ; i++ ) Thread.sleep( 50 );
		SwingUtilities.invokeAndWait( () -> { } );
		CubismApp.instance.getCurrentDocument().setModel( Model.create() );
		fileCommand( AppConfig.labelOpen, aFile );
		for( int i = 0 ; creators(CubismApp.instance.getCurrentDocument().getModel()).isEmpty() && i < 100 ; i++ ) Thread.sleep( 50 );
	}
}
