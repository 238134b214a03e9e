/*
 * Checks that ticking the hint dialog's skip box makes later calls for the same id return without
 * showing the dialog.
 */
package jp.lanlanex.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Window;

import javax.swing.SwingUtilities;

import org.junit.Test;

import jp.telvifen.cubism.CubismAppTest;

public class UtGuiTest {

	static HintDialog findHint() {
		for( Window w : Window.getWindows() ) {
			if( w instanceof HintDialog && w.isShowing() ) return (HintDialog)w;
		}
		return null;
	}

	static Thread showHint( final String guid ) {
		// showHintDialog blocks while its modal dialog is open, so each call runs on its own
		// thread.
		Thread t = new Thread( () -> UtGui.showHintDialog( UtGui.getMainWindow() , guid , "hint" , "title" , "message" ) );
		t.start();
		return t;
	}

	@Test
	public void hintDialogKeepsDontShowAgain() throws Exception {
		CubismAppTest.startModeler();
		String guid = "test.hint." + System.nanoTime();
		Thread first = showHint( guid );
		HintDialog dialog = null;
		// Polls every 50 ms for up to 5 s.
		for( int i = 0 ; i < 100 && dialog == null ; i++ ) {
			Thread.sleep( 50 );
			dialog = findHint();
		}
		assertNotNull( dialog );
		dialog.skipCheckBox.doClick();
		dialog.okButton.doClick();
		first.join( 5000 );
		assertFalse( first.isAlive() );

		Thread second = showHint( guid );
		second.join( 5000 );
		// The second call must end on its own, with no button pressed.
		assertFalse( second.isAlive() );
		// Drains pending events so that any dialog on its way to the screen would already be
		// showing.
		SwingUtilities.invokeAndWait( () -> { } );
		assertNull( findHint() );
	}
}
