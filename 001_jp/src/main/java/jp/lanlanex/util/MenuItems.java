/*
 * Creates a labelled menu item whose keyboard accelerator is the given key code with the given
 * modifier mask.
 */
package jp.lanlanex.util;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class MenuItems {

	public static JMenuItem create( String label , int keyCode , int modifiers ) {
		JMenuItem item = new JMenuItem( label );
		item.setAccelerator( KeyStroke.getKeyStroke( keyCode , modifiers ) );
		return item;
	}
}
