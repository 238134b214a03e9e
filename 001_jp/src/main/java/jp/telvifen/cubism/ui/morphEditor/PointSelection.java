/*
 * Keeps the selected points in insertion order without duplicates, because add skips a point
 * already present. getItems returns a fresh array on each call.
 */
package jp.telvifen.cubism.ui.morphEditor;

import java.util.ArrayList;

import jp.lanlanex.graphics.geom.PointItem;

/**
 * The points selected on the mesh editor's canvas, in the order they were selected.
 */
class PointSelection
{
	final ArrayList<PointItem> items = new ArrayList<PointItem>() ;
	/** How the selection was last made: 0 by adding a point, 4 by picking. */
	int mode ;

	PointItem[] getItems() {
		return items.toArray(new PointItem[0]) ;
	}

	void clear() {
		items.clear() ;
	}

	void add(PointItem p) {
		// contains is a linear scan, so adding n points costs on the order of n squared
		// comparisons.
		if(!items.contains(p)) items.add(p) ;
	}

	void remove(PointItem p) {
		items.remove(p) ;
	}

	boolean contains(PointItem p) {
		return items.contains(p) ;
	}

	void setMode(int mode) {
		this.mode = mode ;
	}
}
