/*
 * Sorts mapped layers by area, largest first: the comparator subtracts the first layer's width
 * times height from the second's.
 */
package jp.telvifen.cubism.ui.morphtool;

import java.util.Comparator;

class AreaComparator implements Comparator {
	public int compareByArea(MappedLayer a, MappedLayer b) {
		double aArea = a.getWidth() * a.getHeight();
		double bArea = b.getWidth() * b.getHeight();

		// Both areas are doubles, and their difference is cast to int. For example, a is 10×10 and
		// b is 20×10, which gives 200 − 100 = 100, so b sorts first.
		return (int) (bArea - aArea);
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareByArea((MappedLayer) o1, (MappedLayer) o2);
	}
}
