/*
 * Drives the modeler's upload form end to end through its Swing windows, against a local web
 * service stub that stores each upload it receives in a temporary directory. Class setup starts
 * the modeler once and starts the stub on the port of the configured service URL, accepting a
 * single user and password. Each test begins signed out, because the account is static and shared.
 * Helpers open the form from the File menu, poll the open windows for message boxes and the login
 * dialog, and click their buttons. Tests then check the files the stub wrote, the form's length
 * check, the ID fetch and change flows with their logins, and how GIF thumbnails are scaled or
 * copied.
 */
package jp.telvifen.cubism.net.app.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import i18n.Messages;
import jp.lanlanex.graphics.color.index.IndexedPalette;
import jp.lanlanex.graphics.gif.GifEncoder;
import jp.lanlanex.graphics.gif.GifFrame;
import jp.lanlanex.graphics.gif.GifReader;
import jp.lanlanex.util.MapParser;
import jp.telvifen.cubism.CubismApp;
import jp.telvifen.cubism.CubismAppTest;
import stubs.webservice.WebServiceStub;

public class UploadJobsTest {

	/**
	 * Directory the stub writes uploads into; the first test reads the upload back from its
	 * subdirectory "0", and the length test counts its entries to prove nothing was added.
	 */
	static File dir;
	/**
	 * Replaced by a new stub in the change-ID test after it stops this one, so code must read the
	 * field each time rather than keep a copy.
	 */
	static WebServiceStub server;

	@BeforeClass
	public static void startModeler() throws Exception {
		CubismAppTest.startModeler();
		dir = Files.createTempDirectory( "uploads" ).toFile();
		// The port is taken from the same property the app uses for its service URL, so the app's
		// requests reach this stub; "alice:pw1" is the one account the login tests succeed with.
		server = new WebServiceStub( new URL( System.getProperty( "cubism.webservice.url" ) ).getPort() , dir , "alice:pw1" );
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void signedOut() {
		// The account is static, so a token or ID left by an earlier test would skip the login
		// prompts that later tests wait for.
		UploadController.account.setToken( null );
		UploadController.account.setId( null );
	}

	/** Opens the upload form from the main window's File menu. */
	static UploadDialog openForm() throws Exception {
		// Menu 0 of the main bar is searched, and the item is matched by its localized text rather
		// than its position. The click is queued with invokeLater so the test thread is not held
		// while the form opens, and the test then waits for the window titled with that same text.
		JMenu file = CubismApp.mainFrame.getJMenuBar().getMenu( 0 );
		for( int i = 0 ; i < file.getItemCount() ; i++ ) {
			final JMenuItem item = file.getItem( i );
			if( item != null && Messages.get( "CUBI-0601" ).equals( item.getText() ) ) SwingUtilities.invokeLater( item::doClick );
		}
		return (UploadDialog)CubismAppTest.waitForWindow( Messages.get( "CUBI-0601" ) );
	}

	/** The message box showing this message, waited for. */
	static JOptionPane message( Object text ) throws Exception {
		// Polls up to 200 times at 50 ms, about ten seconds. A dialog matches when the first
		// component of its content pane is a JOptionPane whose message equals the given object; on
		// timeout an AssertionError names the text.
		for( int i = 0 ; i < 200 ; i++ ) {
			for( Window w : Window.getWindows() ) {
				if( w instanceof JDialog && w.isShowing() ) {
					Component c = ( (JDialog)w ).getContentPane().getComponent( 0 );
					if( c instanceof JOptionPane && text.equals( ( (JOptionPane)c ).getMessage() ) ) return (JOptionPane)c;
				}
			}
			Thread.sleep( 50 );
		}
		throw new AssertionError( "no message " + text );
	}

	static void ok( Container c ) {
		CubismAppTest.button( c , "OK" ).doClick();
	}

	/**
	 * Depth-first search that returns the first component of the type in child order, or null when
	 * there is none; a subtree that holds a match is searched a second time to return it.
	 */
	static <C> C find( Container c , Class<C> type ) {
		for( Component k : c.getComponents() ) {
			if( type.isInstance( k ) ) return type.cast( k );
			if( k instanceof Container && find( (Container)k , type ) != null ) return find( (Container)k , type );
		}
		return null;
	}

	/** Answers the login dialog with these credentials. */
	static void login( String user , String password ) throws Exception {
		// The user name goes into every JTextField beside the password field. The k != pw check is
		// needed because JPasswordField is itself a JTextField, and without it the password would
		// be overwritten with the user name. Both fields are set on the event thread and that call
		// finishes before OK is clicked.
		Window d = CubismAppTest.waitForWindow( Messages.get( "CUBI-0589" ) );
		JPasswordField pw = find( d , JPasswordField.class );
		SwingUtilities.invokeAndWait( () -> {
			for( Component k : pw.getParent().getComponents() ) {
				if( k instanceof JTextField && k != pw ) ( (JTextField)k ).setText( user );
			}
			pw.setText( password );
		} );
		ok( d );
	}

	/** Whether a label in the container ends with this text. */
	static boolean label( Container c , String text ) {
		// Matches labels by the end of their text, skipping labels whose text is null, and
		// recurses into nested containers; returns false when no label matches.
		for( Component k : c.getComponents() ) {
			if( k instanceof JLabel && ( (JLabel)k ).getText() != null && ( (JLabel)k ).getText().endsWith( text ) ) return true;
			if( k instanceof Container && label( (Container)k , text ) ) return true;
		}
		return false;
	}

	static void fill( UploadDialog form , String name ) throws Exception {
		SwingUtilities.invokeAndWait( () -> {
			form.nameField.setText( name );
			form.descriptionArea.setText( "A model" );
			// The result message checked in the first test expects categories[1] for combo index
			// 2, so these two must stay in step.
			form.categoryCombo.setSelectedIndex( 2 );
			// The space in the tags comes back from the stub's field file as "girl+3d", and the
			// name as "Alice+model".
			form.tagField.setText( "girl 3d" );
		} );
	}

	static void idle() throws Exception {
		// An empty invokeAndWait returns only after every event queued before it has run, so
		// clicks queued earlier, and the work they did on the event thread, have finished.
		SwingUtilities.invokeAndWait( () -> { } );
	}

	@Test
	public void anUploadReachesTheServerWithItsFieldsAndFiles() throws Exception {
		UploadController.account.setId( "alice" );
		UploadDialog form = openForm();
		assertEquals( "alice" , form.idField.getText() );
		fill( form , "Alice model" );
		// The thumbnail made here is stored by the stub as a file that must begin with 0xFF 0xD8,
		// the JPEG start-of-image marker.
		form.makeThumbButton.doClick();
		ok( form );
		// The confirmation lists id, name, category and description, one per line.
		JOptionPane result = message( "alice\nAlice model\n" + form.categories[1] + "\nA model" );
		ok( result );

		File upload = new File( dir , "0" );
		// The stored fields are form-encoded, which is why the name and tags are compared with
		// plus signs for spaces.
		HashMap<String, String> fields = MapParser.parse( new String( Files.readAllBytes( new File( upload , "fields" ).toPath() ) , "UTF-8" ) , true );
		assertEquals( "Alice+model" , fields.get( "name" ) );
		assertEquals( "girl+3d" , fields.get( "tags" ) );
		assertEquals( "alice" , fields.get( "id" ) );
		byte[] model = Files.readAllBytes( new File( upload , "model" ).toPath() );
		assertArrayEquals( new byte[] { 'm' , 'o' , 'c' } , new byte[] { model[0] , model[1] , model[2] } );
		byte[] thumb = Files.readAllBytes( new File( upload , "thumbnail" ).toPath() );
		assertEquals( (byte)0xff , thumb[0] );
		assertEquals( (byte)0xd8 , thumb[1] );
		assertTrue( new File( upload , "texture" ).isFile() );
		assertTrue( new File( upload , "motion" ).isFile() );
	}

	@Test
	public void aTooLongNameKeepsTheFormFromSending() throws Exception {
		UploadController.account.setId( "alice" );
		UploadDialog form = openForm();
		// This name is 33 characters long; the form must refuse it, keep showing, put CUBI-0613 at
		// the end of its error label and send nothing.
		fill( form , "123456789012345678901234567890123" );
		// Counting the directory's entries before and after proves that no upload reached the
		// stub.
		int before = dir.list().length;
		ok( form );
		idle();
		assertTrue( form.isShowing() );
		assertTrue( form.errorLabel.getText().endsWith( Messages.get( "CUBI-0613" ) ) );
		assertEquals( before , dir.list().length );
		CubismAppTest.button( form , "Cancel" ).doClick();
	}

	@Test
	public void getIdWhenNotSignedAsksToLogInUntilTheLoginSucceeds() throws Exception {
		UploadDialog form = openForm();
		// Queued so the test thread can answer the modal message the click opens.
		SwingUtilities.invokeLater( form.fetchIdButton::doClick );
		ok( message( Messages.get( "CUBI-0626" ) ) );

		Window d = CubismAppTest.waitForWindow( Messages.get( "CUBI-0589" ) );
		// Pressing OK with empty fields must leave the login dialog open and add a label ending in
		// CUBI-0592.
		ok( d );
		assertTrue( d.isShowing() );
		assertTrue( label( d , Messages.get( "CUBI-0592" ) ) );

		// A wrong password shows CUBI-0585 and leaves the dialog open for another try; the right
		// one shows CUBI-0586 and stores a token with an expiry time in the future.
		login( "alice" , "wrong" );
		ok( message( Messages.get( "CUBI-0585" ) ) );
		login( "alice" , "pw1" );
		ok( message( Messages.get( "CUBI-0586" ) ) );
		idle();
		assertNotNull( UploadController.account.getToken() );
		assertTrue( UploadController.account.getExpiryTime() > System.currentTimeMillis() );

		SwingUtilities.invokeLater( form.fetchIdButton::doClick );
		idle();
		// The ID arrives some time after the click, so the test polls up to 100 times at 50 ms
		// before it asserts.
		for( int i = 0 ; i < 100 && !"alice".equals( form.idField.getText() ) ; i++ ) Thread.sleep( 50 );
		assertEquals( "alice" , form.idField.getText() );
		CubismAppTest.button( form , "Cancel" ).doClick();
	}

	/** Answers the ID prompt with this ID. */
	static void newId( String id ) throws Exception {
		JOptionPane prompt = message( Messages.get( "CUBI-0620" ) );
		SwingUtilities.invokeAndWait( () -> find( prompt , JTextField.class ).setText( id ) );
		ok( prompt );
	}

	@Test
	public void changeIdKeepsTheNewIdOnlyWhenTheServerTookItAndLogsInWhenNotSigned() throws Exception {
		UploadController.account.setId( "alice" );
		// With a token the stub does not accept, the first change shows CUBI-0623 and a login.
		// After signing in, the ID prompt comes back and the change is confirmed with CUBI-0625.
		UploadController.account.setToken( "stale" );
		UploadDialog form = openForm();
		SwingUtilities.invokeLater( form.changeIdButton::doClick );
		newId( "alice2" );
		ok( message( Messages.get( "CUBI-0623" ) ) );
		login( "alice" , "pw1" );
		ok( message( Messages.get( "CUBI-0586" ) ) );
		newId( "alice2" );
		ok( message( Messages.get( "CUBI-0625" ) ) );
		idle();
		assertEquals( "alice2" , form.idField.getText() );
		assertEquals( "alice2" , UploadController.account.getId() );

		// With the stub stopped the request fails with CUBI-0587, and both the field and the
		// account must keep the previous ID.
		server.stop();
		try {
			SwingUtilities.invokeLater( form.changeIdButton::doClick );
			newId( "alice3" );
			ok( message( Messages.get( "CUBI-0587" ) ) );
			idle();
			assertEquals( "alice2" , form.idField.getText() );
			assertEquals( "alice2" , UploadController.account.getId() );
		} finally {
			// A new stub on the same port and directory is started even if an assertion failed, so
			// later tests still have a server.
			server = new WebServiceStub( new URL( System.getProperty( "cubism.webservice.url" ) ).getPort() , dir , "alice:pw1" );
		}
		CubismAppTest.button( form , "Cancel" ).doClick();
	}

	/** A GIF of two frames: a red w x h one, then a blue half-size one at the middle. */
	static File gif( int w , int h ) throws Exception {
		// For w x h, frame 0 is transparent except for a red band w/2 wide from x = w/4 over the
		// full height. Frame 1 is a solid blue w/2 x h/2 image placed at (w/4, h/4). For 300x200,
		// the band covers x 75 to 224 and the blue frame covers (75,50) to (224,149).
		BufferedImage[] frames = { new BufferedImage( w , h , BufferedImage.TYPE_INT_ARGB ) , new BufferedImage( w / 2 , h / 2 , BufferedImage.TYPE_INT_ARGB ) };
		Graphics2D g = frames[0].createGraphics();
		g.setColor( java.awt.Color.RED );
		g.fillRect( w / 4 , 0 , w / 2 , h );
		g.dispose();
		g = frames[1].createGraphics();
		g.setColor( java.awt.Color.BLUE );
		g.fillRect( 0 , 0 , w / 2 , h / 2 );
		g.dispose();
		File f = File.createTempFile( "source" , ".gif" );
		// A single palette of at most 256 colours is built from both frames, and both are indexed
		// against it.
		IndexedPalette p = IndexedPalette.create( frames , 256 , true );
		GifEncoder enc = new GifEncoder( f , p );
		enc.addFrame( p.toIndexed( frames[0] ) , 0 , 0 , 10 );
		enc.addFrame( p.toIndexed( frames[1] ) , w / 4 , h / 4 , 20 );
		enc.finish();
		return f;
	}

	static File chooseThumbnail( UploadDialog form , File source ) throws Exception {
		// The last thumbnail is cleared first so that the poll below waits for the new result
		// instead of returning the previous one; the method returns null if none appears within
		// about ten seconds.
		form.form.gifThumbnail = null;
		SwingUtilities.invokeLater( form.chooseThumbButton::doClick );
		JFileChooser fc = null;
		for( int i = 0 ; fc == null && i < 200 ; i++ ) {
			Thread.sleep( 50 );
			for( Window w : Window.getWindows() ) {
				if( w instanceof JDialog && w.isShowing() && find( w , JFileChooser.class ) != null ) fc = find( w , JFileChooser.class );
			}
		}
		final JFileChooser chooser = fc;
		SwingUtilities.invokeAndWait( () -> chooser.setSelectedFile( source ) );
		// approveSelection is queued, not waited on, so the test thread is free to poll while the
		// chooser's handler runs.
		SwingUtilities.invokeLater( fc::approveSelection );
		for( int i = 0 ; i < 200 && form.form.gifThumbnail == null ; i++ ) Thread.sleep( 50 );
		return form.form.gifThumbnail;
	}

	@Test
	public void aChosenGifLargerThanTheThumbnailIsScaledOnWhiteAndASmallerOneCopied() throws Exception {
		UploadDialog form = openForm();
		// 300x200 scaled to 140 wide keeps its ratio: 200 * 140 / 300 = 93.3, so the height is 93.
		// The red band maps to x 35 to 105, so (5,46) is a transparent pixel and must come out
		// white. Frame 1 is full size, drawn over frame 0: blue covers x 35 to 105 and y 23 to 70,
		// so (70,46) is blue and (50,5) above it is still red. Its delay of 20 is kept.
		File large = gif( 300 , 200 );
		GifFrame[] thumb = GifReader.read( chooseThumbnail( form , large ) );
		assertEquals( 2 , thumb.length );
		assertEquals( 140 , thumb[0].getImage().getWidth() );
		assertEquals( 93 , thumb[0].getImage().getHeight() );
		assertEquals( 0xffffffff , thumb[0].getImage().getRGB( 5 , 46 ) );
		assertEquals( 0xffff0000 , thumb[1].getImage().getRGB( 50 , 5 ) );
		assertEquals( 0xff0000ff , thumb[1].getImage().getRGB( 70 , 46 ) );
		assertEquals( 20 , thumb[1].getDelay() );
		assertNotNull( form.thumbnailLabel.getIcon() );

		// A 100x120 GIF is already within the thumbnail size, so its bytes must be copied
		// unchanged.
		File small = gif( 100 , 120 );
		assertArrayEquals( Files.readAllBytes( small.toPath() ) , Files.readAllBytes( chooseThumbnail( form , small ).toPath() ) );
		CubismAppTest.button( form , "Cancel" ).doClick();
	}
}
