/*
 * Wraps one PartsData as a list row, whose text is the part's id turned into a string.
 */
package jp.telvifen.cubism.ui.saveParts;

import jp.lanlanex.model3Dp.IDa;
import jp.lanlanex.model3Dp.parts.PartsData;

class PartsListItem {
	PartsData parts;
	
	public PartsListItem(PartsSelector selector, PartsData d) {
		parts = d;
	}
	
	@Override
	public String toString() {
		IDa data = parts.getId();
		return "" + data;
	}
}
