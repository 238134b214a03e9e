/*
 * Builds menu items that carry a keyboard accelerator.
 */
package jp.lanlanex.util;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class UtMenu {

	/**
	 * A menu item whose accelerator is the key with the modifiers (InputEvent masks: 2 Ctrl,
	 * 3 Ctrl+Shift).
	 */
	public static JMenuItem createItem( String label , int keyCode , int modifiers ) {
		JMenuItem item = new JMenuItem( label );
		// Only the accelerator is set; the item gets no mnemonic here.
		item.setAccelerator( KeyStroke.getKeyStroke( keyCode , modifiers ) );
		return item;
	}
}
