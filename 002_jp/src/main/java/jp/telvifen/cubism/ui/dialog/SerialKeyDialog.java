/*
 * Asks for a serial key and keeps the last accepted one. showDialog prefills the field with
 * serialKey. Only on OK does it store the field's text and return OK; cancelling keeps the old
 * key. setMessage must precede showDialog, because the view reads message when it is built.
 */
package jp.telvifen.cubism.ui.dialog;

import java.awt.Frame;

import jp.telvifen.cubism.NativeProxy;

public class SerialKeyDialog {

	String serialKey;
	String message;
	SerialKeyReason reason;
	
	public SerialKeyDialog(SerialKeyReason reason) {
		this.reason = reason;
	}
	
	public String getSerialKey() {
		return serialKey;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public SerialKeyResult showDialog(Frame parent) {
		SerialKeyView view = new SerialKeyView(this, parent);
		view.setSize(500, 350);
		view.keyField.setText(serialKey);
		view.setVisible(true);
		
		if (view.isOk()) {
			serialKey = view.keyField.getText();
			return SerialKeyResult.OK;
		}
		
		return SerialKeyResult.CANCEL;
	}
	
	/**
	 * ネイティブ、プロクシサーバーを再起動
	 */
	public void restartNativeProxy() {
		NativeProxy.restart();
	}
	
	
}
