/*
 * Drives TextureEditor through its Swing UI and then reads back its image fields. Small ARGB PNGs
 * are written into a per-test temporary folder, editors are built on the event thread, and file
 * drops are faked on the canvas. Buttons, menu items, choosers and option panes are found by class
 * and label. Clicks that open a dialog are queued with invokeLater, so the test thread stays free
 * to poll for that dialog and answer it. Each test then compares row-major ARGB arrays from
 * srcImage, curImage, displayImage or the files on disk.
 */
package jp.telvifen.tools.imageEditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jp.lanlanex.graphics.ImageUtil;
import jp.telvifen.type_editor.PixelColor;

public class TextureEditorTest {
	/**
	 * RED is opaque red and T is fully transparent black; rewritten relies on every batch input
	 * holding T at index 1.
	 */
	static final int RED = 0xffff0000, T = 0x00000000;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Fills a w-wide image from argb in row-major order and writes it as PNG under the temporary
	 * root; the height is argb.length / w, so 4 values with w 2 give a 2x2 image, and any
	 * remainder is dropped.
	 */
	File png( String name , int w , int... argb ) throws Exception {
		BufferedImage image = new BufferedImage( w , argb.length / w , BufferedImage.TYPE_INT_ARGB );
		image.setRGB( 0 , 0 , w , argb.length / w , argb , 0 , w );
		File f = new File( tmp.getRoot() , name );
		ImageIO.write( image , "png" , f );
		return f;
	}

	static int[] pixels( BufferedImage image ) {
		// Returns a new row-major ARGB array of width times height values, where pixel (x, y) sits
		// at y * width + x.
		return image.getRGB( 0 , 0 , image.getWidth() , image.getHeight() , null , 0 , image.getWidth() );
	}

	/** The file's pixels once the batch has written over it. */
	static int[] rewritten( File f ) throws Exception {
		// Polls for about 10 seconds (200 tries, 50 ms apart) until pixel 1 is no longer T; an
		// unreadable or half-written file only causes another try.
		for( int t = 0 ; t < 200 ; t++ ) {
			try {
				int[] p = pixels( ImageIO.read( f ) );
				if( p[1] != T ) return p;
			} catch( Exception ex ) {
			}
			Thread.sleep( 50 );
		}
		throw new AssertionError( f + " not rewritten" );
	}

	static void idle() throws Exception {
		// An empty task run through invokeAndWait returns only after every event queued before it
		// has run, so UI work started by earlier clicks is finished.
		SwingUtilities.invokeAndWait( () -> { } );
	}

	/** A new editor window, as main makes it, with the file dropped on its canvas. */
	static TextureEditor open( File f ) throws Exception {
		// The one-element array lets the lambda hand the editor, built on the event thread, back
		// to this thread; a null file leaves the editor empty.
		TextureEditor[] e = new TextureEditor[1];
		SwingUtilities.invokeAndWait( () -> e[0] = new TextureEditor() );
		if( f != null ) SwingUtilities.invokeAndWait( () -> drop( e[0].canvas , f ) );
		return e[0];
	}

	/**
	 * Calls the canvas's DropTarget directly with a synthetic copy drop at (0, 0), bypassing the
	 * platform drag system; the Transferable offers only the file-list flavour and returns the
	 * files in the given order. Callers run it on the event thread.
	 */
	static void drop( Component canvas , File... files ) {
		DropTarget t = canvas.getDropTarget();
		t.drop( new DropTargetDropEvent( t.getDropTargetContext() , new Point() , DnDConstants.ACTION_COPY , DnDConstants.ACTION_COPY ) {
			public Transferable getTransferable() {
				return new Transferable() {
					public DataFlavor[] getTransferDataFlavors() {
						return new DataFlavor[] { DataFlavor.javaFileListFlavor };
					}

					public boolean isDataFlavorSupported( DataFlavor flavor ) {
						return DataFlavor.javaFileListFlavor.equals( flavor );
					}

					public Object getTransferData( DataFlavor flavor ) {
						return Arrays.asList( files );
					}
				};
			}
		} );
	}

	static <C> C find( Container root , Class<C> type , String text ) {
		for( Component c : root.getComponents() ) {
			// Searches depth-first in component order; a non-null text is read through
			// AbstractButton, so it works only when type is a button class, while a null text
			// matches the first component of that type.
			if( type.isInstance( c ) && (text == null || text.equals( ((AbstractButton)c).getText() )) ) return type.cast( c );
			if( c instanceof Container ) {
				C found = find( (Container)c , type , text );
				if( found != null ) return found;
			}
		}
		return null;
	}

	/**
	 * Checks every showing window, editors from earlier tests included, every 50 ms for about 10
	 * seconds and returns the first match.
	 */
	static <C> C waitFor( Class<C> type , String text ) throws Exception {
		for( int i = 0 ; i < 200 ; i++ ) {
			for( Window w : Window.getWindows() ) {
				C c = w.isShowing() ? find( w , type , text ) : null;
				if( c != null ) return c;
			}
			Thread.sleep( 50 );
		}
		throw new AssertionError( "no " + type.getSimpleName() + " showing" );
	}

	static JFrame frame( TextureEditor e ) {
		// The canvas must sit inside a JFrame, or the cast fails.
		return (JFrame)SwingUtilities.getWindowAncestor( e.canvas );
	}

	static AbstractButton button( TextureEditor e , String text ) {
		return find( frame( e ) , AbstractButton.class , text );
	}

	static JMenuItem menuItem( TextureEditor e , String text ) {
		// Searches only the first menu of the bar, which the start test shows is titled File; a
		// missing item fails with its text.
		for( Component c : frame( e ).getJMenuBar().getMenu( 0 ).getMenuComponents() ) {
			if( c instanceof JMenuItem && text.equals( ((JMenuItem)c).getText() ) ) return (JMenuItem)c;
		}
		throw new AssertionError( text );
	}

	static void choose( File f ) throws Exception {
		// A null text matches the first showing file chooser; setting the file and approving it on
		// the event thread ends the chooser as a user's pick would.
		JFileChooser c = waitFor( JFileChooser.class , null );
		SwingUtilities.invokeAndWait( () -> {
			c.setSelectedFile( f );
			c.approveSelection();
		} );
	}

	static void pickColor( AbstractButton property , int argb ) throws Exception {
		// The click is queued because it opens the colour dialog. new Color(argb, true) keeps the
		// alpha, the OK button is found by the look-and-feel's own text, and idle waits for the
		// editor to take the colour.
		SwingUtilities.invokeLater( property::doClick );
		JColorChooser chooser = waitFor( JColorChooser.class , null );
		SwingUtilities.invokeAndWait( () -> chooser.setColor( new Color( argb , true ) ) );
		find( SwingUtilities.getWindowAncestor( chooser ) , AbstractButton.class , UIManager.getString( "ColorChooser.okText" ) ).doClick();
		idle();
	}

	static void pointAt( TextureEditor e , double x , double y ) throws Exception {
		SwingUtilities.invokeAndWait( () -> {
			// Image coordinates pass through the canvas's image transform to component pixels,
			// truncated to int, so (2.5, 1.5) aims at the middle of column 2, row 1.
			Point2D p = e.canvas.getImageTransform().transform( new Point2D.Double( x , y ) , null );
			e.canvas.dispatchEvent( new MouseEvent( e.canvas , MouseEvent.MOUSE_MOVED , System.currentTimeMillis() , 0 , (int)p.getX() , (int)p.getY() , 0 , false ) );
		} );
	}

	/**
	 * Runs main with no arguments, as a user start would, and keeps the last showing frame titled
	 * CUBI-0249; dropping a 2x1 image on its canvas then shows that the window still takes files.
	 */
	@Test
	public void startOpensTheWindowWithoutTheSampleAndStaysUsable() throws Exception {
		TextureEditor.main( new String[0] );
		idle();
		JFrame f = null;
		for( Frame w : Frame.getFrames() ) {
			if( w.isShowing() && "CUBI-0249".equals( w.getTitle() ) ) f = (JFrame)w;
		}
		assertNotNull( f );
		assertEquals( "File" , f.getJMenuBar().getMenu( 0 ).getText() );
		assertNotNull( find( f , JSplitPane.class , null ) );
		jp.lanlanex.graphics.imageViewer.ImageCanvas canvas = find( f , jp.lanlanex.graphics.imageViewer.ImageCanvas.class , null );
		File tex = png( "tex.png" , 2 , RED , T );
		SwingUtilities.invokeAndWait( () -> drop( canvas , tex ) );
		assertEquals( 2 , canvas.getImageWidth() );
	}

	/**
	 * A divider moved in one editor is where the next new editor opens it, so the location
	 * outlives the window; the last line puts it back for later tests.
	 */
	@Test
	public void theSplitIsRemembered() throws Exception {
		JSplitPane split = find( frame( open( null ) ) , JSplitPane.class , null );
		int before = split.getDividerLocation();
		split.setDividerLocation( before - 123 );
		JSplitPane next = find( frame( open( null ) ) , JSplitPane.class , null );
		assertEquals( before - 123 , next.getDividerLocation() );
		next.setDividerLocation( before );
	}

	/**
	 * The 2x2 image mixes opaque, half-transparent and transparent pixels. srcImage must keep them
	 * exactly, as TYPE_INT_ARGB, and curImage must be a separate image with equal pixels.
	 */
	@Test
	public void fileOpenLoadsTheImageAsSourceAndCurrentCopies() throws Exception {
		File f = png( "open.png" , 2 , RED , 0x4000ff00 , T , 0xff0000ff );
		TextureEditor e = open( null );
		SwingUtilities.invokeLater( menuItem( e , "Open..." )::doClick );
		choose( f );
		idle();
		assertEquals( BufferedImage.TYPE_INT_ARGB , e.srcImage.getType() );
		assertArrayEquals( new int[] { RED , 0x4000ff00 , T , 0xff0000ff } , pixels( e.srcImage ) );
		assertNotSame( e.srcImage , e.curImage );
		assertArrayEquals( pixels( e.srcImage ) , pixels( e.curImage ) );
		assertEquals( 2 , e.canvas.getImageHeight() );
	}

	@Test
	public void aSingleDroppedFileIsOpened() throws Exception {
		TextureEditor e = open( png( "drop.png" , 3 , RED , T , 0x80123456 ) );
		assertArrayEquals( new int[] { RED , T , 0x80123456 } , pixels( e.curImage ) );
		assertEquals( 3 , e.canvas.getImageWidth() );
	}

	/**
	 * Saving follows a CUBI-1093 click, and the file read back must match curImage pixel for
	 * pixel, including the colour held in transparent pixels.
	 */
	@Test
	public void saveAsWritesTheCurrentImageAsPng() throws Exception {
		TextureEditor e = open( png( "in.png" , 3 , RED , T , T ) );
		button( e , "CUBI-1093" ).doClick();
		File out = new File( tmp.getRoot() , "out.png" );
		SwingUtilities.invokeLater( menuItem( e , "Save As..." )::doClick );
		choose( out );
		idle();
		assertArrayEquals( pixels( e.curImage ) , pixels( ImageIO.read( out ) ) );
	}

	/**
	 * With nothing opened, approving Save As on an existing file must leave its bytes untouched.
	 */
	@Test
	public void saveAsWithNoImageLeavesTheChosenFileAsItWas() throws Exception {
		File existing = png( "existing.png" , 2 , RED , T );
		byte[] before = java.nio.file.Files.readAllBytes( existing.toPath() );
		TextureEditor e = open( null );
		SwingUtilities.invokeLater( menuItem( e , "Save As..." )::doClick );
		choose( existing );
		idle();
		assertArrayEquals( before , java.nio.file.Files.readAllBytes( existing.toPath() ) );
	}

	/**
	 * The row is 8x1, with red at 0 and half-transparent blue at 7, at radius item 2. After
	 * CUBI-1093, transparent pixels 1 and 2, within two of red, take red's colour at alpha 0.
	 * Pixel 3 becomes transparent white, and both coloured ends stay. CUBI-1090 then brings
	 * curImage back to srcImage.
	 */
	@Test
	public void blurSpreadsColourWithinTheRadiusAndResetRestores() throws Exception {
		TextureEditor e = open( png( "blur.png" , 8 , RED , T , T , T , T , T , T , 0x800000ff ) );
		find( frame( e ) , JComboBox.class , null ).setSelectedItem( 2 );
		button( e , "CUBI-1093" ).doClick();
		int[] p = pixels( e.curImage );
		assertEquals( RED , p[0] );
		assertEquals( 0x00ff0000 , p[1] );
		assertEquals( 0x00ff0000 , p[2] );
		assertEquals( 0x00ffffff , p[3] );
		assertEquals( 0x800000ff , p[7] );
		button( e , "CUBI-1090" ).doClick();
		assertArrayEquals( pixels( e.srcImage ) , pixels( e.curImage ) );
	}

	/**
	 * Opaque pixels 0 and 4 stay. Transparent pixel 1 takes its red neighbour's colour at alpha 0,
	 * and pixel 2 becomes transparent white. Pixel 3, at alpha 0x20, keeps its alpha while its
	 * colour changes.
	 */
	@Test
	public void filterGivesTransparentPixelsTheirNeighboursColourAndKeepsOpaqueOnes() throws Exception {
		TextureEditor e = open( png( "filter.png" , 5 , RED , T , T , 0x20ffffff , 0xff00ff00 ) );
		button( e , "CUBI-1096" ).doClick();
		assertArrayEquals( new int[] { RED , 0x00ff0000 , 0x00ffffff , 0x208eff8e , 0xff00ff00 } , pixels( e.curImage ) );
	}

	/**
	 * On a 5x1 row at radius 2, CUBI-1091 gives pixels 1 and 2 red's colour at alpha 0 and turns
	 * pixels 3 and 4 transparent white. These are the values the blur test asserts at those
	 * distances.
	 */
	@Test
	public void applyAllBlursThenFilters() throws Exception {
		TextureEditor e = open( png( "all.png" , 5 , RED , T , T , T , T ) );
		find( frame( e ) , JComboBox.class , null ).setSelectedItem( 2 );
		button( e , "CUBI-1091" ).doClick();
		assertArrayEquals( new int[] { RED , 0x00ff0000 , 0x00ff0000 , 0x00ffffff , 0x00ffffff } , pixels( e.curImage ) );
	}

	/**
	 * After CUBI-1093 the display shows curImage, where the transparent pixel holds red at alpha
	 * 0. After CUBI-1089 that pixel shows at alpha ff, and after CUBI-1087 the source's green
	 * shows, still at alpha ff.
	 */
	@Test
	public void optionBarShowsSourceOrCurrentWithOrWithoutAlpha() throws Exception {
		TextureEditor e = open( png( "show.png" , 2 , RED , 0x0000ff00 ) );
		button( e , "CUBI-1093" ).doClick();
		assertArrayEquals( new int[] { RED , 0x00ff0000 } , ImageUtil.getPixels( e.displayImage ) );
		button( e , "CUBI-1089" ).doClick();
		assertArrayEquals( new int[] { RED , 0xffff0000 } , ImageUtil.getPixels( e.displayImage ) );
		button( e , "CUBI-1087" ).doClick();
		assertArrayEquals( new int[] { RED , 0xff00ff00 } , ImageUtil.getPixels( e.displayImage ) );
	}

	/**
	 * The property buttons are labelled with their current colour. Picking 0x80112233 must reach
	 * bgColor as a PixelColor with its alpha kept. The other button is then set to opaque blue and
	 * the first checkbox is clicked, after which the transparent pixel shows blue at alpha 0.
	 */
	@Test
	public void propertyPanelColoursReachTheView() throws Exception {
		TextureEditor e = open( png( "colours.png" , 2 , RED , 0x0000ff00 ) );
		pickColor( button( e , "#FF808080" ) , 0x80112233 );
		assertTrue( e.bgColor instanceof PixelColor );
		assertEquals( 0x80112233 , e.bgColor.getRGB() );
		pickColor( button( e , "#FFFF00FF" ) , 0xff0000ff );
		find( frame( e ) , JCheckBox.class , null ).doClick();
		assertArrayEquals( new int[] { RED , 0x000000ff } , ImageUtil.getPixels( e.displayImage ) );
	}

	/**
	 * The pointer rests on pixel 5 of a 3x2 image. Label #00123456 is that pixel's srcImage value,
	 * and #00FF0000 is a value no source pixel holds, so colours from both the source and the
	 * edited image are shown.
	 */
	@Test
	public void pixelColoursUnderThePointerAreShown() throws Exception {
		TextureEditor e = open( png( "pick.png" , 3 , T , T , T , T , RED , 0x00123456 ) );
		button( e , "CUBI-1093" ).doClick();
		pointAt( e , 2.5 , 1.5 );
		assertNotNull( button( e , "#00123456" ) );
		assertNotNull( button( e , "#00FF0000" ) );
	}

	/**
	 * Points just past the right edge and the bottom edge of a 3x2 image. System.err is captured
	 * so that any trace printed while the moves are handled fails the test, and no colour label
	 * may appear for an outside point.
	 */
	@Test
	public void thePointerJustPastTheEdgeGivesNoError() throws Exception {
		TextureEditor e = open( png( "edge.png" , 3 , RED , RED , RED , RED , RED , RED ) );
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr( new PrintStream( out , true ) );
		try {
			pointAt( e , 3.2 , 0.5 );
			pointAt( e , 0.5 , 2.2 );
		} finally {
			System.setErr( err );
		}
		assertEquals( "" , out.toString() );
		assertNull( button( e , "#FFFF0000" ) );
	}

	/**
	 * Dropping three 5x1 images at once raises an option pane, so the drop is queued and the test
	 * presses the look-and-feel's Yes button. Each file is rewritten in place, and rewritten polls
	 * for the result because nothing here waits for the batch to end. In the expected rows,
	 * transparent pixels up to three away from red take its colour at alpha 0, and farther ones
	 * become transparent white.
	 */
	@Test
	public void severalDroppedFilesAreEachBlurredFilteredAndSaved() throws Exception {
		File[] files = { png( "a.png" , 5 , RED , T , T , T , T ) , png( "b.png" , 5 , T , T , T , T , RED ) , png( "c.png" , 5 , T , T , RED , T , T ) };
		TextureEditor e = open( null );
		SwingUtilities.invokeLater( () -> drop( e.canvas , files ) );
		waitFor( JOptionPane.class , null );
		waitFor( AbstractButton.class , UIManager.getString( "OptionPane.yesButtonText" ) ).doClick();
		int[][] expected = { { RED , 0x00ff0000 , 0x00ff0000 , 0x00ff0000 , 0x00ffffff } , { 0x00ffffff , 0x00ff0000 , 0x00ff0000 , 0x00ff0000 , RED } , { 0x00ff0000 , 0x00ff0000 , RED , 0x00ff0000 , 0x00ff0000 } };
		for( int i = 0 ; i < files.length ; i++ ) {
			assertArrayEquals( expected[i] , rewritten( files[i] ) );
		}
	}

	/**
	 * Answering No must leave both files as they were written; the half-second sleep gives any
	 * write time to land before the files are read.
	 */
	@Test
	public void batchAnsweredNoLeavesTheFiles() throws Exception {
		File[] files = { png( "a.png" , 2 , RED , T ) , png( "b.png" , 2 , T , RED ) };
		TextureEditor e = open( null );
		SwingUtilities.invokeLater( () -> drop( e.canvas , files ) );
		waitFor( JOptionPane.class , null );
		waitFor( AbstractButton.class , UIManager.getString( "OptionPane.noButtonText" ) ).doClick();
		Thread.sleep( 500 );
		assertArrayEquals( new int[] { RED , T } , pixels( ImageIO.read( files[0] ) ) );
		assertArrayEquals( new int[] { T , RED } , pixels( ImageIO.read( files[1] ) ) );
	}

	/**
	 * Starts the editor in a separate JVM with only target/classes on the class path, so built
	 * classes, a display and Robot input are needed.
	 */
	@Test
	public void fileExitEndsTheProgram() throws Exception {
		Process p = new ProcessBuilder( System.getProperty( "java.home" ) + "/bin/java" , "-cp" , new File( "target/classes" ).getAbsolutePath() , TextureEditor.class.getName() ).start();
		BufferedReader err = new BufferedReader( new InputStreamReader( p.getErrorStream() ) );
		// Blocks until the child prints a line containing IIOException, or until its error stream
		// ends, and takes that as the moment to start typing.
		for( String line = err.readLine() ; line != null && !line.contains( "IIOException" ) ; line = err.readLine() ) {
		}
		Robot robot = new Robot();
		robot.setAutoDelay( 50 );
		// The click gives the editor focus only if its window lies under screen point (400, 500);
		// Ctrl+Q is then typed.
		robot.mouseMove( 400 , 500 );
		robot.mousePress( java.awt.event.InputEvent.BUTTON1_DOWN_MASK );
		robot.mouseRelease( java.awt.event.InputEvent.BUTTON1_DOWN_MASK );
		robot.keyPress( KeyEvent.VK_CONTROL );
		robot.keyPress( KeyEvent.VK_Q );
		robot.keyRelease( KeyEvent.VK_Q );
		robot.keyRelease( KeyEvent.VK_CONTROL );
		boolean ended = p.waitFor( 10 , TimeUnit.SECONDS );
		// On timeout the process is killed so it does not outlive the run, and the assertion then
		// fails; a normal exit must have status 0.
		if( !ended ) p.destroyForcibly();
		assertTrue( ended );
		assertEquals( 0 , p.exitValue() );
	}
}
