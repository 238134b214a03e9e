/*
 * Runs the activation choice screen and reports which option the user picked. showDialog builds an
 * ActivationView under the parent window, shows it, and returns result. result stays CANCEL unless
 * the view's activate or free button overwrites it. The button images load once per class, and
 * createButton gives every view button the same images, inset and font.
 */
package jp.telvifen.cubism.ui.dialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;

import jp.lanlanex.graphics.ImageUtil;
import jp.lanlanex.ui.button.ImageButton;
import jp.lanlanex.util.FontUtil;
import jp.lanlanex.util.ResourceUtil;

public class ActivationDialog {
	static final String title = i18n.Messages.getByKey("CUBI-1501");

	ActivationResult result = ActivationResult.CANCEL;
	/**
	 * Read only when the view is built, so setLocked must come before showDialog to affect the
	 * guide button.
	 */
	boolean locked = false;

	static Image normalImage;
	static Image disabledImage;
	static Image overImage;
	static Image pressedImage;

	static {
		try {
			normalImage = ImageUtil.load(ResourceUtil.getResource(ActivationDialog.class, "picts/btn_simple_n.png"));
			disabledImage = ImageUtil.load(ResourceUtil.getResource(ActivationDialog.class, "picts/btn_simple_d.png"));
			overImage = ImageUtil.load(ResourceUtil.getResource(ActivationDialog.class, "picts/btn_simple_o.png"));
			pressedImage = ImageUtil.load(ResourceUtil.getResource(ActivationDialog.class, "picts/btn_simple_x.png"));
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
	}

	static int buttonInset = 4;

	public ActivationResult showDialog(Window parentWindow) {

		ActivationView view = null;
		if (parentWindow instanceof Frame) {
			view = new ActivationView(this, (Frame) parentWindow);
		}
		else {
			// Any parent that is not a Frame must be a Dialog, or this cast throws
			// ClassCastException.
			view = new ActivationView(this, (Dialog) parentWindow);
		}
		view.setVisible(true);
		
		return result;
	}


	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	ImageButton createButton(String title) {
		ImageButton b = new ImageButton(title, normalImage, disabledImage, overImage, pressedImage
				, buttonInset, buttonInset);
		b.setFont(FontUtil.getFont(14));
		return b;
	}

}
