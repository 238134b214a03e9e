/*
 * Drives three File menu commands of the running modeler through their real Swing dialogs and
 * checks what they leave in the model or on disk. Before each test a fresh two-part model is put
 * into the current document, and afterwards the model found there is handed back, so the shared
 * app stays usable for other test classes. Menu items and buttons are clicked later on the event
 * thread because they may open modal windows. The test thread then finds those windows and drives
 * them; the command and press helpers carry this pattern.
 */
package jp.telvifen.cubism;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jp.lanlanex.design.morph.simple.BasicMorph;
import jp.lanlanex.model3Dp.IDa;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.model3Dp.exportSetting.ExportTarget;
import jp.lanlanex.model3Dp.parts.PartsData;
import jp.lanlanex.model3Dp.parts.draw.creator.DrawDataCreator;
import jp.lanlanex.model3Dp.parts.draw.data.DDMorph;
import jp.telvifen.cubism.ui.morphEditor.TextureImage;

/** The parts commands of the File menu: Save Avatar Parts, Parts Setting, Export Targets. */
public class PartsCommandsTest {
	/**
	 * A fresh folder for each test; the save test checks that it still holds nothing before the
	 * file chooser is approved.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	Model model;

	/** Two parts; the first has a drawn mesh on the left half, upper quarter of a 200 x 100 texture. */
	Model started;

	/**
	 * Runs after every test, even a failing one, so the modeler never keeps this class's sample
	 * model.
	 */
	@After
	public void giveTheModelerItsModelBack() throws Exception {
		SwingUtilities.invokeAndWait( () -> CubismApp.instance.getCurrentDocument().setModel( started ) );
	}

	@Before
	public void sampleModel() throws Exception {
		// The modeler must be running before its current document can be read; the model it holds
		// now is kept and restored after the test.
		CubismAppTest.startModeler();
		started = CubismApp.instance.getCurrentDocument().getModel();
		model = Model.create();
		// The texture morph's points (0,0) and (0.5,0.25) are shares of this 200 x 100 image, so
		// the mesh covers 100 x 25 pixels; the save test checks the clipped texture against that.
		TextureImage texture = new TextureImage( new BufferedImage( 200 , 100 , BufferedImage.TYPE_INT_ARGB ) );
		DDMorph mesh = new DDMorph();
		BasicMorph uv = new BasicMorph();
		uv.addPoint( 0 , 0 );
		uv.addPoint( 0.5 , 0.25 );
		mesh.setTextureMorph( uv );
		mesh.setTextureImage( texture );
		PartsData face = new PartsData( new IDa.PartsData( "FACE" ) );
		DrawDataCreator drawn = new DrawDataCreator( new IDa.DrawData( "D1" ) , null );
		drawn.getDrawDataList().add( mesh );
		face.insertDrawDataCreator( 0 , drawn );
		model.addParts( face );
		model.addParts( new PartsData( new IDa.PartsData( "BODY" ) ) );
		// A single default export target, so the export target tests start with one row at index
		// 0.
		model.setExportTargets( new ExportTarget[] { ExportTarget.createDefault() } );
		// Set on the event thread and waited for, so the menu commands already see this model when
		// the test body starts.
		SwingUtilities.invokeAndWait( () -> CubismApp.instance.getCurrentDocument().setModel( model ) );
	}

	@Test
	public void saveAvatarPartsWritesTheChosenPartAndItsTexturesOnlyWhenNoStepIsCancelled() throws Exception {
		// Both passes run the same selection steps. The first ends with Cancel on the options
		// window and must write nothing; the second ends with OK and leads on to the file chooser.
		for( String lastStep : new String[] { "Cancel" , "OK" } ) {
			command( "Save Avatar Parts" );
			Window selector = CubismAppTest.waitForWindow( "CUBI-0992" );
			// OK with no part selected is refused, and the selector stays open.
			press( selector , "OK" );
			assertTrue( "OK needs a part" , selector.isShowing() );
			JList list = (JList)ModelFileJobsTest.find( selector , JList.class , null );
			SwingUtilities.invokeAndWait( () -> list.setSelectedIndex( 0 ) );
			press( selector , "OK" );
			Window options = CubismAppTest.waitForWindow( "CUBI-0764" );
			JComboBox size = (JComboBox)ModelFileJobsTest.find( options , JComboBox.class , null );
			JCheckBox clip = (JCheckBox)ModelFileJobsTest.find( options , JCheckBox.class , null );
			// Size 512 with clipping to the mesh; the results show in the tex512 folder and in the
			// PNG height checked at the end.
			SwingUtilities.invokeAndWait( () -> { size.setSelectedItem( 512 ); clip.setSelected( true ); } );
			press( options , lastStep );
		}
		JFileChooser chooser = null;
		// Polls the showing windows every 50 ms, up to 100 times, for the file chooser opened by
		// the OK of the second pass.
		for( int i = 0 ; chooser == null && i < 100 ; i++ , Thread.sleep( 50 ) ) {
			for( Window w : Window.getWindows() ) if( w.isShowing() && chooser == null ) chooser = (JFileChooser)ModelFileJobsTest.find( w , JFileChooser.class , null );
		}
		// The cancelled first pass left no file in the folder.
		assertEquals( 0 , dir.getRoot().list().length );
		// Given without an extension; the saved file is then read as face.bkparts, with its
		// texture written under tex512.
		File file = new File( dir.getRoot() , "face" );
		JFileChooser c = chooser;
		SwingUtilities.invokeAndWait( () -> { c.setSelectedFile( file ); c.approveSelection(); } );
		// An empty task waits until the events queued by the approval have run, so the files exist
		// before they are read.
		SwingUtilities.invokeAndWait( () -> { } );

		byte[] bytes = Files.readAllBytes( new File( dir.getRoot() , "face.bkparts" ).toPath() );
		// The first eight bytes must match exactly; the part id FACE must then appear somewhere in
		// the file as ISO-8859-1 text.
		assertArrayEquals( new byte[] { 'b' , 'k' , 'p' , 9 , 0 , 0 , 0 , 1 } , java.util.Arrays.copyOf( bytes , 8 ) );
		assertTrue( new String( bytes , "ISO-8859-1" ).contains( "FACE" ) );
		// The expected mesh record is built with the same writers: the four texture morph floats,
		// then three ints. ISO-8859-1 maps each byte to one char, so contains on the two strings
		// searches for that exact byte run.
		java.io.ByteArrayOutputStream mesh = new java.io.ByteArrayOutputStream();
		java.io.DataOutputStream out = new java.io.DataOutputStream( mesh );
		ModelFileJobsTest.floats( out , 0 , 0 , 0.5 , 0.25 );
		out.writeInt( 0 );
		out.writeInt( 0 );
		out.writeInt( 500 );
		assertTrue( "the texture mesh, then the texture's index among the part's" , new String( bytes , "ISO-8859-1" ).contains( new String( mesh.toByteArray() , "ISO-8859-1" ) ) );
		// The last eight bytes are read as two big-endian ints.
		DataInputStream tail = new DataInputStream( new ByteArrayInputStream( bytes , bytes.length - 8 , 8 ) );
		assertEquals( 1 , tail.readInt() );
		assertEquals( 0x88888888 , tail.readInt() );
		BufferedImage tex = ImageIO.read( new File( dir.getRoot() , "tex512/tex_0.png" ) );
		assertEquals( 512 , tex.getWidth() );
		// Worked number: the mesh covers 100 x 25 pixels, a 4 to 1 ratio, so at width 512 the
		// height is 512 / 4 = 128.
		assertEquals( "clipped to the mesh: 100 x 25 pixels" , 128 , tex.getHeight() );
	}

	@Test
	public void partsSettingMakesTheChosenPartsTheModelsVisibleGroup() throws Exception {
		command( "Parts Setting" );
		Window dialog = CubismAppTest.waitForWindow( "CUBI-0397" );
		JCheckBox face = (JCheckBox)ModelFileJobsTest.find( dialog , JCheckBox.class , null );
		// Both boxes start ticked; clicking both leaves no part chosen, and OK must refuse that.
		SwingUtilities.invokeAndWait( face::doClick );
		// BODY's box is looked up in the next component of the panel that holds FACE's box.
		JCheckBox body = (JCheckBox)ModelFileJobsTest.find( face.getParent().getComponent( 1 ) , JCheckBox.class , null );
		SwingUtilities.invokeAndWait( body::doClick );
		press( dialog , "OK" );
		assertTrue( "an empty choice is refused" , dialog.isShowing() );
		SwingUtilities.invokeAndWait( body::doClick );
		press( dialog , "OK" );
		assertFalse( dialog.isShowing() );
		// Only BODY, the second part, is still chosen, so after OK the model has a visible group
		// and FACE is hidden.
		assertNotNull( model.getSelectedVisibleGroup() );
		assertFalse( model.getPartsArray()[0].isVisible() );
		assertTrue( model.getPartsArray()[1].isVisible() );
	}

	@Test
	public void exportTargetsAreEditedAndSavedWithTheModel() throws Exception {
		command( "Export Targets" );
		Window dialog = CubismAppTest.waitForWindow( "CUBI-0360" );
		JList list = (JList)ModelFileJobsTest.find( dialog , JList.class , null );
		SwingUtilities.invokeAndWait( () -> list.setSelectedIndex( 0 ) );
		// Deleting row 0, the default target, is refused with a message box.
		press( dialog , "CUBI-0135" );
		JOptionPane refusal = null;
		for( int i = 0 ; refusal == null && i < 100 ; i++ , Thread.sleep( 50 ) ) {
			for( Window w : Window.getWindows() ) if( w.isShowing() && refusal == null ) refusal = (JOptionPane)ModelFileJobsTest.find( w , JOptionPane.class , null );
		}
		assertEquals( "CUBI-0997" , refusal.getMessage() );
		// The message box's window is found from the pane and closed with its OK.
		press( javax.swing.SwingUtilities.getWindowAncestor( refusal ) , "OK" );
		// This button opens the editor window; in the editor a button with the same label opens
		// the texture window, titled with the typed name.
		press( dialog , "CUBI-0994" );
		Window editor = CubismAppTest.waitForWindow( "CUBI-0993" );
		JTextField name = (JTextField)ModelFileJobsTest.find( editor , JTextField.class , null );
		SwingUtilities.invokeAndWait( () -> name.setText( "web" ) );
		press( editor , "CUBI-0994" );
		Window entry = CubismAppTest.waitForWindow( "texture - web" );
		JComboBox size = (JComboBox)ModelFileJobsTest.find( entry , JComboBox.class , null );
		SwingUtilities.invokeAndWait( () -> size.setSelectedItem( 512 ) );
		press( entry , "OK" );
		press( editor , "OK" );
		// Still one target after the editor's OK: the new target reaches the model only with the
		// dialog's OK.
		assertEquals( 1 , model.getExportTargets().length );
		press( dialog , "OK" );

		File file = new File( dir.getRoot() , "t.model" );
		// Save followed by open, so the targets checked below come from the file and not from the
		// edited model.
		ModelFileJobsTest.runFileCommand( AppConfig.labelSave , file );
		ModelFileJobsTest.runFileCommand( AppConfig.labelOpen , file );
		ExportTarget[] targets = CubismApp.instance.getCurrentDocument().getModel().getExportTargets();
		// The system default target stays first, and the new web target with its 512 texture
		// follows it.
		assertEquals( 2 , targets.length );
		assertTrue( targets[0].isSystem() );
		assertEquals( "web" , targets[1].getName() );
		assertEquals( 512 , ( (jp.telvifen.cubism.ui.morphEditor.TextureExportEnt)targets[1].getTextures().get( 0 ) ).getSize() );
	}

	@Test
	public void aRenameCancelledAfterAddingATextureIsUndoneAndTheLastRowDeletedLeavesNoSelection() throws Exception {
		model.setExportTargets( new ExportTarget[] { ExportTarget.createDefault() , ExportTarget.create( "web" ) } );
		command( "Export Targets" );
		Window dialog = CubismAppTest.waitForWindow( "CUBI-0360" );
		JList list = (JList)ModelFileJobsTest.find( dialog , JList.class , null );
		// Row 1, web, is opened for editing and renamed to Default; a texture window is then
		// opened and cancelled, and then the editor itself is cancelled.
		SwingUtilities.invokeAndWait( () -> list.setSelectedIndex( 1 ) );
		press( dialog , "CUBI-0839" );
		Window editor = CubismAppTest.waitForWindow( "CUBI-0993" );
		JTextField name = (JTextField)ModelFileJobsTest.find( editor , JTextField.class , null );
		SwingUtilities.invokeAndWait( () -> name.setText( "Default" ) );
		press( editor , "CUBI-0994" );
		press( CubismAppTest.waitForWindow( "texture - Default" ) , "Cancel" );
		press( editor , "Cancel" );
		// Cancelling the editor takes back the rename even after the texture step, so row 1 still
		// reads web.
		assertEquals( "web" , list.getModel().getElementAt( 1 ) );
		// The delete button is clicked twice. The first click removes web, the last row. Nothing
		// is selected after that, so the second click removes nothing and one row remains.
		press( dialog , "CUBI-0135" );
		SwingUtilities.invokeAndWait( CubismAppTest.button( dialog , "CUBI-0135" )::doClick );
		assertEquals( 1 , list.getModel().getSize() );
		press( dialog , "Cancel" );
	}

	/**
	 * Clicks every File menu item (menu 0) whose text equals the label. The click is queued with
	 * invokeLater and not waited for, because it may open a modal dialog. Separators come back as
	 * null items and are skipped.
	 */
	static void command( String label ) {
		JMenu file = CubismApp.mainFrame.getJMenuBar().getMenu( 0 );
		for( int i = 0 ; i < file.getItemCount() ; i++ ) {
			if( file.getItem( i ) != null && label.equals( file.getItem( i ).getText() ) ) SwingUtilities.invokeLater( file.getItem( i )::doClick );
		}
	}

	/** Presses the button later on the event thread (it may open a modal window) and waits a little. */
	static void press( Window w , String text ) throws Exception {
		AbstractButton b = CubismAppTest.button( w , text );
		// A missing button fails the test, with its text as the message.
		assertNotNull( text , b );
		SwingUtilities.invokeLater( b::doClick );
		// The pause gives the click and any window it opens time to appear. The empty
		// invokeAndWait then waits for the events queued before it; a modal dialog keeps
		// dispatching events, so this does not hang while it is open.
		Thread.sleep( 300 );
		SwingUtilities.invokeAndWait( () -> { } );
	}
}
