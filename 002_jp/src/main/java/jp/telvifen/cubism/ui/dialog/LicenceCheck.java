/*
 * Decides at start-up, from the proxy's state text, whether the program continues. Expired states
 * go straight to the key dialog, and any other state that is not OK or TRIAL goes through the
 * activation dialog first. After a key entry is cancelled, the check falls back to activation. A
 * proxy I/O error offers a retry, which starts over by asking for the state again.
 */
package jp.telvifen.cubism.ui.dialog;

import java.awt.Frame;
import java.io.IOException;

import jp.telvifen.cubism.NativeProxy;

/**
 * The licence check of the modeler's start: asks the licence proxy for the licence state and leads
 * the user through the dialogs its answer calls for.
 */
public class LicenceCheck {

	/**
	 * True when the program may go on (licensed, in its trial or in free mode), false when it is to
	 * end.
	 */
	public static boolean run(Frame parent) {
		while (true) {
			try {
				String state = NativeProxy.getState();
				if (state.equals("OK")) {
					return true;
				}
				if (state.startsWith("TRIAL ")) {
					// The text after "TRIAL " is the number passed to the notice, so "TRIAL 12"
					// gives 12. The notice's answer decides the outcome.
					return new TrialNoticeDialog(Integer.parseInt(state.substring(6).trim()), false, false).showDialog(parent);
				}
				SerialKeyReason reason = state.equals("TRIAL_EXPIRED") ? SerialKeyReason.TRIAL_EXPIRED
						: state.equals("TERM_EXPIRED") ? SerialKeyReason.TERM_EXPIRED : null;
				while (true) {
					if (reason == null) {
						ActivationResult result = new ActivationDialog().showDialog(parent);
						if (result != ActivationResult.ACTIVATE) {
							// Any choice other than activate ends the check: free mode goes on,
							// and everything else ends the program.
							return result == ActivationResult.FREE;
						}
					}
					if (askKey(parent, reason == null ? SerialKeyReason.NORMAL_MESSAGE : reason)) {
						return true;
					}
					// After the first key attempt the expired reason is dropped, so the next round
					// shows the activation dialog.
					reason = null;
				}
			}
			catch (IOException e) {
				ProxyMessageDialog dialog = new ProxyMessageDialog(true);
				dialog.message = e.toString();
				if (!dialog.showDialog(parent)) {
					return false;
				}
			}
		}
	}

	/**
	 * Sends each key entered until the proxy takes one (true) or the user cancels (false).
	 */
	static boolean askKey(Frame parent, SerialKeyReason reason) throws IOException {
		SerialKeyDialog dialog = new SerialKeyDialog(reason);
		// The same dialog is shown again after each rejected key, with the proxy's answer as its
		// message.
		while (dialog.showDialog(parent) == SerialKeyResult.OK) {
			String answer = NativeProxy.sendKey(dialog.getSerialKey());
			if (answer.equals("OK")) {
				return true;
			}
			dialog.setMessage(answer);
		}
		return false;
	}
}
