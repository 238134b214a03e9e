/*
 * Exercises the licence check shown before the modeler starts. LicenceCheck.run blocks until its
 * dialogs close, so each test runs it on its own thread while the test thread waits for the
 * windows it opens and clicks their buttons. The tests cover a refused serial key, cancelling at
 * the start, an unreachable proxy with its restart command, and the trial notice. Each run is
 * ended by cancelling, and its boolean result is read within ten seconds.
 */
package jp.telvifen.cubism.ui.dialog;

import static jp.telvifen.cubism.CubismAppTest.button;
import static jp.telvifen.cubism.CubismAppTest.waitForWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.io.File;
import java.net.ServerSocket;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;

import org.junit.BeforeClass;
import org.junit.Test;

import jp.telvifen.cubism.CubismAppTest;
import jp.telvifen.cubism.NativeProxy;

public class LicenceCheckTest {

	@BeforeClass
	public static void setUp() throws Exception {
		CubismAppTest.startModeler();
	}

	/**
	 * The FutureTask carries the callable's result, or its exception, back to the test through get
	 * with a timeout.
	 */
	static <T> FutureTask<T> inThread(Callable<T> c) {
		FutureTask<T> task = new FutureTask<T>(c);
		new Thread(task).start();
		return task;
	}

	static FutureTask<Boolean> startCheck() {
		return inThread(() -> LicenceCheck.run(null));
	}

	@Test
	public void aKeyEnteredIsSentAndItsRefusalShown() throws Exception {
		FutureTask<Boolean> check = startCheck();
		((ActivationView) waitForWindow(ActivationDialog.title)).activateButton.doClick();
		SerialKeyView keyView = (SerialKeyView) waitForWindow(i18n.Messages.getByIndex(0));
		assertEquals("", keyView.messageArea.getText());
		keyView.keyField.setText("ABCD-1234-EFGH");
		// The key is refused here: a new key window replaces the old one, showing "REFUSED" and
		// keeping the typed key.
		button(keyView, i18n.Messages.getByIndex(40)).doClick();

		SerialKeyView again = (SerialKeyView) waitForWindow(i18n.Messages.getByIndex(0));
		assertNotSame(keyView, again);
		assertEquals("REFUSED", again.messageArea.getText());
		assertEquals("ABCD-1234-EFGH", again.keyField.getText());
		// Cancelling the key window leads back to the activation window; cancelling that makes run
		// return false.
		button(again, "Cancel").doClick();

		ActivationView activation = (ActivationView) waitForWindow(ActivationDialog.title);
		button(activation, "Cancel").doClick();
		assertFalse(check.get(10, TimeUnit.SECONDS));
	}

	@Test
	public void cancelEndsTheStart() throws Exception {
		FutureTask<Boolean> check = startCheck();
		ActivationView view = (ActivationView) waitForWindow(ActivationDialog.title);
		button(view, "Cancel").doClick();
		assertFalse(check.get(10, TimeUnit.SECONDS));
	}

	@Test
	public void anUnreachableProxyShowsTheProxyMessage() throws Exception {
		String address = System.getProperty(NativeProxy.ADDRESS);
		File restarted = File.createTempFile("restart", ".done");
		restarted.delete();
		// Binding port 0 and closing the socket gives a local port nobody listens on, so the proxy
		// connection is refused and the message must name ConnectException.
		ServerSocket free = new ServerSocket(0);
		free.close();
		System.setProperty(NativeProxy.ADDRESS, "127.0.0.1:" + free.getLocalPort());
		// The restart command creates the marker file; the button with message index 9 must run
		// it, which the test polls for up to about five seconds.
		System.setProperty(NativeProxy.RESTART, "touch " + restarted.getPath());
		try {
			FutureTask<Boolean> check = startCheck();
			ProxyMessageView view = (ProxyMessageView) waitForWindow(i18n.Messages.getByIndex(1));
			assertTrue(view.messageArea.getText().contains("ConnectException"));
			button(view, i18n.Messages.getByIndex(9)).doClick();
			for (int i = 0; i < 100 && !restarted.exists(); i++) {
				Thread.sleep(50);
			}
			assertTrue(restarted.exists());

			// OK retries; the proxy still fails, so a new message window appears.
			button(view, "OK").doClick();
			ProxyMessageView again = (ProxyMessageView) waitForWindow(i18n.Messages.getByIndex(1));
			assertNotSame(view, again);
			button(again, "Cancel").doClick();
			assertFalse(check.get(10, TimeUnit.SECONDS));
		}
		finally {
			// The proxy address and restart command are system properties shared by the JVM, so
			// they are put back even when an assertion fails.
			System.setProperty(NativeProxy.ADDRESS, address);
			System.clearProperty(NativeProxy.RESTART);
			restarted.delete();
		}
	}

	@Test
	public void theTrialNoticeShowsItsMessages() throws Exception {
		FutureTask<Boolean> shown = inThread(() -> new TrialNoticeDialog(12, false, false).showDialog(null));
		TrialNoticeView view = (TrialNoticeView) waitForWindow(i18n.Messages.getByKey("CUBI-0003"));
		// The notice is the first component inside the content pane's second child; its HTML joins
		// three messages in this order, and the button with message index 17 makes showDialog
		// return true.
		JLabel notice = (JLabel) ((Container) view.getContentPane().getComponent(1)).getComponent(0);
		assertEquals("<html>" + i18n.Messages.getByIndex(45) + i18n.Messages.getByIndex(15) + i18n.Messages.getByIndex(16) + "</html>", notice.getText());
		button(view, i18n.Messages.getByIndex(17)).doClick();
		assertTrue(shown.get(10, TimeUnit.SECONDS));
	}
}
