/*
 * Shows a message window about the native proxy, optionally with a restart button, and returns
 * true when it is closed with OK. message is read once, when the view is built.
 */
package jp.telvifen.cubism.ui.dialog;

import java.awt.Frame;

import jp.telvifen.cubism.NativeProxy;

public class ProxyMessageDialog {

	String message;
	boolean canRetry = false;
	
	public ProxyMessageDialog(boolean canRetry) {
		this.canRetry = canRetry;
	}
	
	public boolean showDialog(Frame parent) {
		ProxyMessageView view = new ProxyMessageView(this, parent);
		view.setSize(400, 220);
		view.setVisible(true);
		
		if (view.isOk()) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * ネイティブ、プロクシサーバーを再起動
	 */
	public void restartNativeProxy() {
		NativeProxy.restart();
	}
	
	
}
