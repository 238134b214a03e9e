/*
 * Orders draw entries by the draw order in their draw data, lowest first.
 */
package jp.telvifen.cubism.ui.morphtool;

import java.util.Comparator;

import jp.telvifen.cubism.drawing.DrawEntry;

class DrawOrderComparator implements Comparator {
	public int compareByDrawOrder(DrawEntry a, DrawEntry b) {
		// A plain difference of the two draw orders. For example, orders 3 and 7 give −4, so the
		// entry with order 3 comes first.
		return a.drawData.getDrawOrder() - b.drawData.getDrawOrder();
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareByDrawOrder((DrawEntry) o1, (DrawEntry) o2);
	}
}
