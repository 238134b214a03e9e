/*
 * Sets the image from UtGui.getWindowImage as the given window's icon.
 */
package jp.lanlanex.ui.swing;

import java.awt.Window;

import jp.lanlanex.util.UtGui;

/**
 * The program's look for its windows: the program's icon.
 */
public class WindowStyle {

	public static void apply( Window w ) {
		w.setIconImage( UtGui.getWindowImage() );
	}
}
