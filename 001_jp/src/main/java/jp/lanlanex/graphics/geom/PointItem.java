/*
 * Gives selectable points a single accessor for their position.
 */
package jp.lanlanex.graphics.geom;

/**
 * A point that can be selected, known by its index in its owner.
 */
public interface PointItem {
	int getIndex();
}
