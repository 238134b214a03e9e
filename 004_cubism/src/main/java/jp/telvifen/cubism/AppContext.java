/*
 * Reports readiness by checking that CubismApp's static main frame exists and is showing.
 */
package jp.telvifen.cubism;

/**
 * The state of the running modeler.
 */
public class AppContext {

	/** Whether the main window is up. */
	public boolean isReady() {
		return CubismApp.mainFrame != null && CubismApp.mainFrame.isShowing();
	}
}
