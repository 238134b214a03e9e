/*
 * Callback through which a SlidableField hands out typed values and drag steps.
 */
package jp.lanlanex.ui.slidable;

/**
 * Told a SlidableField's new value (a Float), or with relative the step to add to it.
 */
public interface SlidableListener {
	void valueChanged( Object value , boolean relative );
}
