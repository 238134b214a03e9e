/*
 * Starts the modeler once per JVM on a thread of its own and answers its startup dialog. It also
 * offers the Swing lookups, waitForWindow and button, that the other test classes use. Every test
 * touching CubismApp's statics must call startModeler first; later calls only flush the event
 * queue. The two tests check the main window and UtGui's key state.
 */
package jp.telvifen.cubism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import i18n.Messages;
import jp.lanlanex.util.UtGui;
import stubs.licence.LicenceProxy;

public class CubismAppTest {

	/**
	 * Null until the first startModeler call; the synchronized method keeps concurrent callers
	 * from starting a second modeler.
	 */
	static Thread modeler;

	/**
	 * Starts the modeler once for the tests of this JVM, as the README's start command does: behind
	 * the licence check, with the licence proxy stand-in (which refuses) on a free port, going on in
	 * free mode.
	 */
	public static synchronized void startModeler() throws Exception {
		if( modeler == null ) {
			// Port 0 lets the proxy pick a free port, and the NativeProxy.ADDRESS property points
			// the app at that port.
			LicenceProxy proxy = LicenceProxy.listen( "127.0.0.1:0" );
			System.setProperty( NativeProxy.ADDRESS , "127.0.0.1:" + proxy.getPort() );
			// main runs on its own thread so that this thread can find and press the button in the
			// dialog it shows; an exception is only printed, and the wait for the main window then
			// fails.
			modeler = new Thread( () -> {
				try {
					CubismApp.main( new String[0] );
				} catch( Exception e ) {
					e.printStackTrace();
				}
			} );
			modeler.start();
			button( waitForWindow( Messages.getByKey( "CUBI-1501" ) ) , Messages.getByIndex( 42 ) ).doClick();
			waitForWindow( AppConfig.labelTitle );
			// Waits at most ten seconds for main to return and carries on either way.
			modeler.join( 10000 );
		}
		// An empty invokeAndWait lets every event already queued finish, so callers, including
		// those that skip startup, see a settled UI.
		SwingUtilities.invokeAndWait( () -> { } );
	}

	/** The window showing with this title, waited for up to ten seconds. */
	public static Window waitForWindow( String title ) throws InterruptedException {
		// 200 tries at 50 ms each make the ten seconds; the title must match exactly, and windows
		// that are neither Dialog nor Frame have no title, so they never match.
		for( int i = 0 ; i < 200 ; i++ ) {
			for( Window w : Window.getWindows() ) {
				String t = w instanceof Dialog ? ( (Dialog)w ).getTitle() : w instanceof Frame ? ( (Frame)w ).getTitle() : null;
				if( w.isShowing() && title.equals( t ) ) return w;
			}
			Thread.sleep( 50 );
		}
		throw new AssertionError( "no window " + title );
	}

	/** The button showing with this text in the container. */
	public static AbstractButton button( Container c , String text ) {
		// Searches depth first and returns the first showing match, or null; callers that go
		// straight to doClick get a NullPointerException when nothing matches.
		for( Component child : c.getComponents() ) {
			if( child instanceof AbstractButton && child.isShowing() && text.equals( ( (AbstractButton)child ).getText() ) ) return (AbstractButton)child;
			if( child instanceof Container ) {
				AbstractButton b = button( (Container)child , text );
				if( b != null ) return b;
			}
		}
		return null;
	}

	@BeforeClass
	public static void setUp() throws Exception {
		startModeler();
	}

	@Test
	public void startOpensTheMainWindowWithItsMenuBar() {
		assertTrue( CubismApp.mainFrame.isShowing() );
		assertEquals( AppConfig.labelTitle , CubismApp.mainFrame.getTitle() );
		assertTrue( CubismApp.mainFrame.getJMenuBar().getMenuCount() > 0 );
		assertSame( CubismApp.mainFrame , UtGui.getMainWindow() );
		assertSame( CubismApp.mainFrame , UtGui.getMainFrame() );
		assertSame( CubismApp.mainFrame , UtGui.getDefaultFrame() );
	}

	@Test
	public void keyStateFollowsTheKeysOfTheMainWindow() throws Exception {
		// The click in the middle of the main window gives it focus so that the key events reach
		// it; waitForIdle lets each event be handled before the check.
		Robot robot = new Robot();
		robot.setAutoDelay( 50 );
		Rectangle r = CubismApp.mainFrame.getBounds();
		robot.mouseMove( r.x + r.width / 2 , r.y + r.height / 2 );
		robot.mousePress( InputEvent.BUTTON1_DOWN_MASK );
		robot.mouseRelease( InputEvent.BUTTON1_DOWN_MASK );
		robot.keyPress( KeyEvent.VK_SPACE );
		robot.waitForIdle();
		assertTrue( UtGui.isKeyPressed( KeyEvent.VK_SPACE ) );
		robot.keyRelease( KeyEvent.VK_SPACE );
		robot.waitForIdle();
		assertFalse( UtGui.isKeyPressed( KeyEvent.VK_SPACE ) );
	}
}
