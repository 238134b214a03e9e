/*
 * Pairs a row's sample text with its FontItem, so one cell value carries both the text and the
 * font to draw it in.
 */
package jp.lanlanex.ui.fontchooser.table;

/**
 * The sample cell of a row: the sample text shown in the row's font.
 */
public class FontCell {
	final String text;
	final FontItem item;

	public FontCell( String text , FontItem item ) {
		this.text = text;
		this.item = item;
	}

	public String getText() {
		return text;
	}

	public FontItem getItem() {
		return item;
	}
}
