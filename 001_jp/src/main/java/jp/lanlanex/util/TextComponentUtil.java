/*
 * Builds a popup from the component's own cut, copy, paste and select-all actions and shows it
 * where the mouse was pressed or released.
 */
package jp.lanlanex.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

public class TextComponentUtil {

	/** Gives the text component a context menu to cut, copy, paste and select all. */
	public static void install( final JTextComponent c ) {
		final JPopupMenu menu = new JPopupMenu();
		for( String name : new String[] { DefaultEditorKit.cutAction , DefaultEditorKit.copyAction , DefaultEditorKit.pasteAction , DefaultEditorKit.selectAllAction } ) {
			// Each item is labelled with the DefaultEditorKit action name as it stands.
			menu.add( c.getActionMap().get( name ) ).setText( name );
		}
		c.addMouseListener( new MouseAdapter() {
			// Both press and release are checked, because platforms differ in which of them
			// reports isPopupTrigger.
			public void mousePressed( MouseEvent e ) {
				show( e );
			}

			public void mouseReleased( MouseEvent e ) {
				show( e );
			}

			void show( MouseEvent e ) {
				if( e.isPopupTrigger() ) menu.show( c , e.getX() , e.getY() );
			}
		} );
	}
}
