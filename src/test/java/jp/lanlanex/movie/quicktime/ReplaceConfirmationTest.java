/*
 * Drives the modal replace-confirmation dialog from the test thread and checks that each way of
 * ending it maps to a ReplaceChoice. confirm starts the dialog through ModalCall, showing finds
 * the open ReplaceDialog, and get waits for the value that confirm returned.
 */
package jp.lanlanex.movie.quicktime;

import static org.junit.Assert.assertEquals;

import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import jp.lanlanex.ModalCall;
import jp.telvifen.cubism.CubismApp;
import jp.telvifen.cubism.CubismAppTest;

public class ReplaceConfirmationTest {

	@BeforeClass
	public static void start() throws Exception {
		CubismAppTest.startModeler();
	}

	/**
	 * Each call opens a new dialog, so a test presses one button per call before it calls again.
	 */
	static ModalCall<ReplaceChoice> confirm() {
		return ModalCall.start( () -> ReplaceConfirmation.confirm( CubismApp.mainFrame , new File( "old.mov" ) , new File( "new.mov" ) ) );
	}

	@Test
	public void returnsTheButtonPressed() throws Exception {
		ModalCall<ReplaceChoice> call = confirm();
		ModalCall.showing( ReplaceDialog.class ).skipAllButton.doClick();
		assertEquals( ReplaceChoice.SKIP_ALL , call.get() );
		call = confirm();
		ModalCall.showing( ReplaceDialog.class ).replaceButton.doClick();
		assertEquals( ReplaceChoice.REPLACE , call.get() );
	}

	@Test
	public void closingTheWindowCancels() throws Exception {
		ModalCall<ReplaceChoice> call = confirm();
		ReplaceDialog d = ModalCall.showing( ReplaceDialog.class );
		// The close request is sent through the event thread and no button is pressed, so the
		// result must be CANCEL.
		SwingUtilities.invokeLater( () -> d.dispatchEvent( new WindowEvent( d , WindowEvent.WINDOW_CLOSING ) ) );
		assertEquals( ReplaceChoice.CANCEL , call.get() );
	}
}
