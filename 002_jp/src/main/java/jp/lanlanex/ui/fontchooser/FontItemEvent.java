/*
 * Event carrying the font row that changed, kept in a field readable within the package.
 */
package jp.lanlanex.ui.fontchooser;

import java.util.EventObject;

import jp.lanlanex.ui.fontchooser.table.FontItem;

public class FontItemEvent extends EventObject {
	final FontItem item;

	public FontItemEvent( Object source , FontItem item ) {
		super( source );
		this.item = item;
	}
}
