/*
 * Holds one font row; name and activity are fixed at construction, and only the size changes
 * later, as when the chooser panel copies the starting font's size into the matching row.
 */
package jp.lanlanex.ui.fontchooser.table;

/**
 * A row of the font table: a font family, the size chosen for it and whether it can show the
 * sample text.
 */
public class FontItem {
	final String name;
	int size;
	final boolean active;

	public FontItem( String name , int size , boolean active ) {
		this.name = name;
		this.size = size;
		this.active = active;
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return size;
	}

	public void setSize( int size ) {
		this.size = size;
	}

	public boolean isActive() {
		return active;
	}
}
