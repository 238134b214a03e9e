/*
 * Exercises OptionDialogs. The number input dialog keeps OK disabled and ignores Enter while its
 * text is out of range, then returns the valid text. showMessageOnce shows its message the first
 * time for a key and not again.
 */
package jp.lanlanex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import jp.lanlanex.ModalCall;
import jp.telvifen.cubism.CubismApp;
import jp.telvifen.cubism.CubismAppTest;

public class OptionDialogsTest {

	@BeforeClass
	public static void start() throws Exception {
		CubismAppTest.startModeler();
	}

	@Test
	public void numberDialogRefusesTextOutOfRangeAndReturnsAValidEntry() throws Exception {
		// The range is 1 to 10 with initial text 5, and the result comes back as the typed string.
		ModalCall<String> call = ModalCall.start( () -> OptionDialogs.showInputDialog( CubismApp.mainFrame , "n" , false , SwingConstants.RIGHT , "5" , 1 , 10 ) );
		JDialog d = ModalCall.showing( JDialog.class );
		JTextField field = ModalCall.find( d , JTextField.class ).get( 0 );
		JButton ok = ModalCall.find( d , JButton.class ).get( 0 );
		// 10.5 is above 10, so OK is disabled.
		SwingUtilities.invokeAndWait( () -> field.setText( "10.5" ) );
		assertFalse( ok.isEnabled() );
		// Enter on an out-of-range entry leaves the dialog open.
		SwingUtilities.invokeAndWait( () -> field.dispatchEvent( new KeyEvent( field , KeyEvent.KEY_RELEASED , 0 , 0 , KeyEvent.VK_ENTER , '\n' ) ) );
		assertTrue( d.isShowing() );
		// Fractions are accepted: 7.25 lies within 1 to 10.
		SwingUtilities.invokeAndWait( () -> field.setText( "7.25" ) );
		assertTrue( ok.isEnabled() );
		ok.doClick();
		assertEquals( "7.25" , call.get() );
	}

	@Test
	public void showOnceShowsOnce() throws Exception {
		// A key made from the current time has no stored answer from earlier runs.
		String key = "test" + System.nanoTime();
		try {
			ModalCall<Boolean> call = ModalCall.start( () -> OptionDialogs.showMessageOnce( key , "title" , "message" ) );
			ModalCall.find( ModalCall.showing( JDialog.class ) , JButton.class ).get( 0 ).doClick();
			assertTrue( call.get() );
			// The second call for the same key returns false without showing a dialog, so it runs
			// directly, without ModalCall.
			assertFalse( OptionDialogs.showMessageOnce( key , "title" , "message" ) );
		} finally {
			// Removing the stored key leaves the user preferences as they were before the test,
			// even if an assertion fails.
			Preferences.userRoot().node( "jp/lanlanex/settings/UtDialog" ).remove( key );
		}
	}
}
