/*
 * A button whose click pops up its own JPopupMenu, placed with its top-left corner at the button's
 * bottom-left corner. The add overload puts menu items into that menu rather than into the button.
 */
package jp.lanlanex.ui.button;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A button that opens a menu of its items under itself.
 */
public class MenuButton extends JButton {
	final JPopupMenu menu = new JPopupMenu();

	public MenuButton( String text ) {
		super( text );
		addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				menu.show( MenuButton.this , 0 , getHeight() );
			}
		} );
	}

	/**
	 * Only a JMenuItem argument picks this overload; other components still go into the button
	 * through Container.add.
	 */
	public JMenuItem add( JMenuItem item ) {
		return menu.add( item );
	}
}
