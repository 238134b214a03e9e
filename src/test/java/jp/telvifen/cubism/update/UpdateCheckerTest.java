/*
 * Runs UpdateChecker.checkForUpdate against UpdateInfoStub, a local server that answers from files
 * in a temporary folder. The stub listens on the port of the cubism.update.url system property.
 * Each test writes the answer for its app id and date, then checks the boolean result, which tells
 * whether the program may go on, and any dialog shown.
 */
package jp.telvifen.cubism.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Locale;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import jp.telvifen.cubism.CubismApp;
import jp.telvifen.cubism.CubismAppTest;
import stubs.update.UpdateInfoStub;

public class UpdateCheckerTest {

	static File dir;
	UpdateInfoStub server;
	/**
	 * A new id per test instance keeps answers and stored preferences from other tests or runs
	 * apart.
	 */
	final String appId = "test" + System.nanoTime();

	@BeforeClass
	public static void startModeler() throws Exception {
		CubismAppTest.startModeler();
		dir = Files.createTempDirectory( "updates" ).toFile();
	}

	@Before
	public void startServer() throws Exception {
		// A new stub per test, so a test may stop its server without affecting the next one.
		server = new UpdateInfoStub( new URL( System.getProperty( "cubism.update.url" ) ).getPort() , dir );
	}

	@After
	public void stopServer() {
		server.stop();
		// Removes this test's key for date 20131230 from the user preferences node, so nothing
		// kept there reaches later runs.
		Preferences.userRoot().node( "cybernoids/cubism/st" ).remove( appId + "_20131230" );
	}

	void answer( String text ) throws Exception {
		// The answer file is named by app id and date, the same two values passed to
		// checkForUpdate.
		Files.write( new File( dir , appId + "_20131230" ).toPath() , text.getBytes( "UTF-8" ) );
	}

	/** The showing dialog with this title, waited for. */
	static JDialog dialog( String title ) throws Exception {
		// Polls up to 100 × 100 ms, about 10 seconds.
		for( int i = 0 ; i < 100 ; i++ ) {
			for( Window w : Window.getWindows() ) {
				if( w instanceof JDialog && w.isShowing() && title.equals( ( (JDialog)w ).getTitle() ) ) return (JDialog)w;
			}
			Thread.sleep( 100 );
		}
		throw new AssertionError( "no dialog " + title );
	}

	@Test
	public void theAnswersMessageInTheUsersLanguageIsShownOnTheMainWindow() throws Exception {
		// The language-specific message:<language> key is expected to win over plain message. The
		// escaped \n becomes a line break in the shown text, and message_type 2 is
		// JOptionPane.WARNING_MESSAGE.
		answer( "message=other\nmessage:" + Locale.getDefault().getLanguage() + "=first\\nsecond\nmessage_title=News\nmessage_type=2\n" );
		assertTrue( UpdateChecker.checkForUpdate( appId , 20131230 ) );
		JDialog d = dialog( "News" );
		JOptionPane pane = (JOptionPane)d.getContentPane().getComponent( 0 );
		assertEquals( "first\nsecond" , pane.getMessage() );
		assertEquals( JOptionPane.WARNING_MESSAGE , pane.getMessageType() );
		assertSame( CubismApp.mainFrame , d.getOwner() );
		d.dispose();
	}

	@Test
	public void anExpiredAnswerEndsTheProgramAndStaysInForceWithoutTheServer() throws Exception {
		answer( "state=expired\n" );
		assertFalse( UpdateChecker.checkForUpdate( appId , 20131230 ) );
		// After the server stops, the expired answer still gives false.
		server.stop();
		assertFalse( UpdateChecker.checkForUpdate( appId , 20131230 ) );
	}

	@Test
	public void noAnswerOrNoServerLetsTheProgramGoOn() throws Exception {
		// With no answer file, and then with no server at all, the result is true.
		assertTrue( UpdateChecker.checkForUpdate( appId , 20131230 ) );
		server.stop();
		assertTrue( UpdateChecker.checkForUpdate( appId , 20131230 ) );
	}
}
