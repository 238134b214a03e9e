package jp.telvifen.cubism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import jp.lanlanex.util.UtGui;

public class CubismAppTest {

	/** Starts the modeler once for the tests of this JVM, as the README's start command does. */
	public static void startModeler() throws Exception {
		if( CubismApp.instance == null ) CubismApp.main( new String[0] );
		SwingUtilities.invokeAndWait( () -> { } );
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
