/*
 * Runs File menu commands in the running modeler through its real file chooser and checks what
 * they write and read. Save followed by Open must give back an equal model for each of four file
 * extensions, and Export must lay out the binary model as the byte checks expect. sampleModel
 * builds a model with known content, runFileCommand clicks the menu item and then the chooser's
 * button, and assertSameModel compares the fields that matter. Each test writes into its own
 * temporary folder.
 */
package jp.telvifen.cubism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jp.lanlanex.design.layer.ImageCanvas;
import jp.lanlanex.design.morph.simple.BasicMorph;
import jp.lanlanex.framework.ID;
import jp.lanlanex.framework.range.Range;
import jp.lanlanex.model3Dp.IDa;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.model3Dp.ModelRegistry;
import jp.lanlanex.model3Dp.exportSetting.ExportTarget;
import jp.lanlanex.model3Dp.param.IParamDef;
import jp.lanlanex.model3Dp.param.ParamDefDouble;
import jp.lanlanex.model3Dp.param.ParamDefSet;
import jp.lanlanex.model3Dp.parts.PartsData;
import jp.lanlanex.model3Dp.parts.base.creator.BaseDataCreator;
import jp.lanlanex.model3Dp.parts.draw.creator.DrawDataCreator;
import jp.lanlanex.model3Dp.parts.draw.data.DDMorph;
import jp.lanlanex.model3Dp.parts.visibleSet.PartsGroup;
import jp.telvifen.cubism.ui.morphEditor.TextureImage;

public class ModelFileJobsTest {
	/**
	 * The model that is current right after startup, taken before any test puts another model into
	 * the document.
	 */
	static Model startModel;

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@BeforeClass
	public static void setUp() throws Exception {
		CubismAppTest.startModeler();
		startModel = CubismApp.instance.getCurrentDocument().getModel();
	}

	@Test
	public void theModelerStartsWithANewModelAsItsCurrentDocument() {
		assertEquals( 0 , startModel.getPartsCount() );
		assertEquals( 0 , startModel.getPartsArray().length );
		assertEquals( ParamDefSet.createDefaultSet().getDefs().length , startModel.getParamDefSet().getDefs().length );
		// The startup model holds its own copy of the default parameters, not the shared
		// defaultSet.
		assertNotSame( ParamDefSet.defaultSet , startModel.getParamDefSet() );
	}

	@Test
	public void fileSaveWritesEachFormatThatFileOpenReadsBack() throws Exception {
		CubismDocument doc = CubismApp.instance.getCurrentDocument();
		for( String name : new String[] { "a.cmox" , "b.cmo" , "c.mo" , "d.model" } ) {
			Model saved = sampleModel();
			doc.setModel( saved );
			File file = new File( dir.getRoot() , name );
			runFileCommand( AppConfig.labelSave , file );
			assertTrue( name , file.isFile() );

			// An empty model goes in first, so the checks below can only pass if Open really
			// loaded the file.
			doc.setModel( Model.create() );
			runFileCommand( AppConfig.labelOpen , file );
			Model opened = doc.getModel();
			assertNotSame( saved , opened );
			assertSame( opened , ModelRegistry.getActiveModel() );
			assertTrue( CubismApp.mainFrame.getTitle().endsWith( name ) );
			assertSameModel( saved , opened );
		}
	}

	@Test
	public void fileExportWritesTheBinaryModelBetweenHeaderAndTrailer() throws Exception {
		Model model = sampleModel();
		CubismApp.instance.getCurrentDocument().setModel( model );
		File file = new File( dir.getRoot() , "e.moc" );
		runFileCommand( AppConfig.labelExport , file );

		byte[] bytes = Files.readAllBytes( file.toPath() );
		// The file starts with the ASCII bytes "moc" and a byte 9, so the stream read below starts
		// at offset 4.
		assertEquals( "moc" , new String( bytes , 0 , 3 , "US-ASCII" ) );
		assertEquals( 9 , bytes[3] );
		DataInputStream in = new DataInputStream( new ByteArrayInputStream( bytes , 4 , bytes.length - 4 ) );
		// In this stream a byte 6 comes before each class name and a byte 2 before the parameter's
		// id; the int after "ParamDefSet" equals the model's number of double parameters.
		assertEquals( 6 , in.readByte() );
		assertEquals( "Model" , in.readUTF() );
		assertEquals( 6 , in.readByte() );
		assertEquals( "ParamDefSet" , in.readUTF() );
		assertEquals( model.getDoubleParams().length , in.readInt() );
		assertEquals( 6 , in.readByte() );
		assertEquals( "ParamDefDouble" , in.readUTF() );
		assertEquals( 2 , in.readByte() );
		assertEquals( model.getDoubleParams()[0].getId().toString() , in.readUTF() );

		// The last 12 bytes hold three ints: the canvas's 640 and 480 from sampleModel, then
		// 0x88888888.
		DataInputStream tail = new DataInputStream( new ByteArrayInputStream( bytes , bytes.length - 12 , 12 ) );
		assertEquals( 640 , tail.readInt() );
		assertEquals( 480 , tail.readInt() );
		assertEquals( 0x88888888 , tail.readInt() );
		// ISO-8859-1 maps each byte to one char, so indexOf gives byte positions; the parts appear
		// in the order they were added.
		String text = new String( bytes , "ISO-8859-1" );
		assertTrue( text.indexOf( "PARTS_01_FACE" ) < text.indexOf( "PARTS_02_HAIR" ) );
		assertTrue( text.indexOf( "PARAM_ARM" ) > 0 );
	}

	@Test
	public void fileExportWritesEachMeshsPointsTextureParentAndRangeKeys() throws Exception {
		Model model = sampleModel();
		PartsData face = model.getPartsArray()[0];
		// B1 is the base data that the second mesh names as its parent below.
		face.insertBaseDataCreator( 0 , new BaseDataCreator( new IDa.BaseData( "B1" ) , null , "B1" ) );
		for( int i = 1 ; i <= 2 ; i++ ) {
			DDMorph mesh = new DDMorph();
			// Only the first x differs, 10 for Mesh1 and 20 for Mesh2, so the expected bytes with
			// 20 can only match the second mesh.
			mesh.setMorph( morph( 10 * i , 20 , 30 , 40 ) );
			mesh.setTextureMorph( morph( 0 , 0.5 , 0.25 , 1 ) );
			mesh.setTextureImage( model.getTextureManager().getTextureImages().get( 0 ) );
			DrawDataCreator drawn = new DrawDataCreator( new IDa.DrawData( "D" + i ) , "Mesh" + i );
			drawn.getDrawDataList().add( mesh );
			// Inserting at i - 1 puts D1 at index 0 and D2 at index 1, so getDrawDataCreators()[1]
			// below is D2.
			face.insertDrawDataCreator( i - 1 , drawn );
		}
		Range range = new Range( new ID.Param( "PARAM_ANGLE_Y" ) );
		range.addKey( -30 );
		range.addKey( 30 );
		face.getDrawDataCreators()[1].getDrawDataList().add( range );
		face.getDrawDataCreators()[1].setParentId( new IDa.BaseData( "B1" ) );
		CubismApp.instance.getCurrentDocument().setModel( model );
		File file = new File( dir.getRoot() , "meshes.moc" );
		runFileCommand( AppConfig.labelExport , file );

		ByteArrayOutputStream expected = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream( expected );
		// The expected block is D2's id, its parent B1 and its name, then a list of two entries:
		// the DDMorph with its point mesh and its texture mesh, then the Range for PARAM_ANGLE_Y
		// with its keys -30 and 30.
		for( String s : new String[] { "D2" , "B1" , "Mesh2" } ) {
			out.writeByte( 2 );
			out.writeUTF( s );
		}
		out.writeInt( 2 );
		out.writeByte( 6 );
		out.writeUTF( "DDMorph" );
		writeMorph( out , 20 , 20 , 30 , 40 );
		writeMorph( out , 0 , 0.5 , 0.25 , 1 );
		out.writeInt( 0 );
		out.writeInt( 500 );
		out.writeByte( 6 );
		out.writeUTF( "Range" );
		out.writeByte( 2 );
		out.writeUTF( "PARAM_ANGLE_Y" );
		floats( out , -30 , 30 );
		out.writeInt( 0 );
		out.writeInt( 2 );
		floats( out , -30 , 30 );
		String text = new String( Files.readAllBytes( file.toPath() ) , "ISO-8859-1" );
		// contains rather than equals, because the block sits inside the rest of the export.
		assertTrue( text.contains( new String( expected.toByteArray() , "ISO-8859-1" ) ) );
	}

	/** A mesh of the points (x, y pairs), the first two joined. */
	static BasicMorph morph( double... xy ) {
		BasicMorph m = new BasicMorph();
		// An odd count makes xy[i + 1] throw, and fewer than two points make getPoints()[1] throw;
		// only the first two points are joined.
		for( int i = 0 ; i < xy.length ; i += 2 ) m.addPoint( xy[i] , xy[i + 1] );
		m.connect( m.getPoints()[0] , m.getPoints()[1] );
		return m;
	}

	/** The export's bytes of a mesh made by morph. */
	static void writeMorph( DataOutputStream out , double... xy ) throws IOException {
		out.writeByte( 6 );
		out.writeUTF( "BasicMorph" );
		// The point count is half the numbers, e.g. four numbers give 2.
		out.writeInt( xy.length / 2 );
		floats( out , xy );
		out.writeInt( 1 );
		out.writeInt( 0 );
		out.writeInt( 1 );
	}

	/** The export's bytes of numbers: each a tag and a float. */
	static void floats( DataOutputStream out , double... values ) throws IOException {
		for( double v : values ) {
			out.writeByte( 3 );
			// Each value is cast to float, so the expected bytes hold float precision only.
			out.writeFloat( (float)v );
		}
	}

	@Test
	public void theFallbackModelLoadsFromItsResource() {
		Model fallback = Model.getFallbackModel();
		// A second call returns the same instance.
		assertSame( fallback , Model.getFallbackModel() );
		assertEquals( 0 , fallback.getPartsCount() );
		assertEquals( ParamDefSet.createDefaultSet().getDefs().length , fallback.getParamDefSet().getDefs().length );
	}

	/** Two parts, a parameter added to the defaults, a canvas, a texture with its image, a group, a profile entry. */
	static Model sampleModel() {
		Model model = Model.create();
		model.addParts( new PartsData( new IDa.PartsData( "PARTS_01_FACE" ) ) );
		model.addParts( new PartsData( new IDa.PartsData( "PARTS_02_HAIR" ) ) );
		model.getParamDefSet().add( new ParamDefDouble( new ID.Param( "PARAM_ARM" ) , "arm" , -5 , 5 , 1 , "" ) );
		model.setCanvas( new ImageCanvas( 640 , 480 ) );
		BufferedImage image = new BufferedImage( 3 , 2 , BufferedImage.TYPE_INT_ARGB );
		// One known pixel is enough to show after a reload that the image's content survived, not
		// only its size.
		image.setRGB( 1 , 1 , 0xff336699 );
		model.getTextureManager().getTextureImages().add( new TextureImage( image ) );
		model.setExportTargets( new ExportTarget[] { ExportTarget.createDefault() } );
		PartsGroup group = new PartsGroup();
		model.getVisibleGroups().add( group );
		model.setSelectedVisibleGroup( group );
		model.setProfile( "author" , "test" );
		return model;
	}

	static void assertSameModel( Model expected , Model actual ) {
		assertEquals( Arrays.asList( ids( expected ) ) , Arrays.asList( ids( actual ) ) );
		IParamDef[] defs = actual.getParamDefSet().getDefs();
		assertEquals( expected.getParamDefSet().getDefs().length , defs.length );
		// The cast and the max check fail if PARAM_ARM did not come back as a ParamDefDouble with
		// its range.
		ParamDefDouble arm = (ParamDefDouble) actual.getParamDefSet().findDef( new ID.Param( "PARAM_ARM" ) );
		assertEquals( 5.0 , arm.getMaxValue() , 0 );
		assertEquals( 640 , actual.getCanvas().getWidth() );
		assertEquals( 480 , actual.getCanvas().getHeight() );
		BufferedImage image = actual.getTextureManager().getTextureImages().get( 0 ).getImage();
		assertEquals( 3 , image.getWidth() );
		assertEquals( 0xff336699 , image.getRGB( 1 , 1 ) );
		assertEquals( "Default" , actual.getExportTargets()[0].getName() );
		assertEquals( 1 , actual.getExportTargets().length );
		assertSame( actual.getVisibleGroups().get( 0 ) , actual.getSelectedVisibleGroup() );
		assertEquals( "test" , actual.getProfile( "author" ) );
		assertEquals( expected.getAvatarColorGroups().length , actual.getAvatarColorGroups().length );
	}

	static Object[] ids( Model m ) {
		PartsData[] parts = m.getPartsArray();
		Object[] ids = new Object[parts.length];
		for( int i = 0 ; i < parts.length ; i++ ) ids[i] = parts[i].getId();
		return ids;
	}

	/** Chooses the command from the File menu, picks the file in its chooser and presses the chooser's button. */
	public static void runFileCommand( String label , File file ) throws Exception {
		// Every menu is scanned and the last item with the label wins; null items are skipped.
		JMenuItem item = null;
		JMenuBar bar = CubismApp.mainFrame.getJMenuBar();
		for( int m = 0 ; m < bar.getMenuCount() ; m++ ) {
			JMenu menu = bar.getMenu( m );
			for( int i = 0 ; i < menu.getItemCount() ; i++ ) {
				if( menu.getItem( i ) != null && label.equals( menu.getItem( i ).getText() ) ) item = menu.getItem( i );
			}
		}
		assertNotNull( label , item );
		// invokeLater, because the chooser dialog is modal and would block the calling thread
		// until it closes.
		SwingUtilities.invokeLater( item::doClick );
		JFileChooser chooser = null;
		// Polls up to ten seconds, looking inside each showing JDialog for a chooser.
		for( int i = 0 ; chooser == null && i < 200 ; i++ ) {
			Thread.sleep( 50 );
			for( Window w : Window.getWindows() ) {
				if( w instanceof JDialog && w.isShowing() ) chooser = (JFileChooser) find( w , JFileChooser.class , null );
			}
		}
		assertNotNull( chooser );
		final JFileChooser c = chooser;
		SwingUtilities.invokeAndWait( () -> c.setSelectedFile( file ) );
		((AbstractButton) find( chooser , AbstractButton.class , label )).doClick();
		// The two empty waits let the click's work run and then whatever that work queued.
		SwingUtilities.invokeAndWait( () -> { } );
		SwingUtilities.invokeAndWait( () -> { } );
	}

	static Component find( Component c , Class<?> type , String text ) {
		// When text is given, a component of the type is cast to AbstractButton, so text may only
		// be used with button types.
		if( type.isInstance( c ) && ( text == null || text.equals( ((AbstractButton) c).getText() ) ) ) return c;
		if( c instanceof Container ) {
			for( Component child : ((Container) c).getComponents() ) {
				Component found = find( child , type , text );
				if( found != null ) return found;
			}
		}
		return null;
	}
}
