/*
 * Builds font rows either from given fonts, keeping each one's face name and size and marking all
 * active, or from every installed family at size 12, active only where the family can draw the
 * whole sample text.
 */
package jp.lanlanex.ui.fontchooser.table;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

public class FontItems {
	static final int defaultSize = 12;

	public static FontItem[] createItems( Font[] fonts ) {
		FontItem[] items = new FontItem[fonts.length];
		for( int i = 0 ; i < fonts.length ; i++ ) {
			// getName gives the face name, not the family name.
			items[i] = new FontItem( fonts[i].getName() , fonts[i].getSize() , true );
		}
		return items;
	}

	/** Every installed family, active where it can show the whole text. */
	public static FontItem[] createItems( String text ) {
		String[] names = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		FontItem[] items = new FontItem[names.length];
		for( int i = 0 ; i < names.length ; i++ ) {
			// canDisplayUpTo returns -1 when every character can be drawn, else the index of the
			// first that cannot, so "abc" in a font lacking 'b' gives 1 and an inactive row.
			items[i] = new FontItem( names[i] , defaultSize , new Font( names[i] , Font.PLAIN , defaultSize ).canDisplayUpTo( text ) < 0 );
		}
		return items;
	}
}
