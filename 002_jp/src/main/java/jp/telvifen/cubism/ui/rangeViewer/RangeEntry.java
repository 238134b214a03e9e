/*
 * Groups the range parameter, the listener for its buttons and whether keys may be added and
 * deleted.
 */
package jp.telvifen.cubism.ui.rangeViewer;

import java.awt.event.ActionListener;

/**
 * One range the popup shows: its parameter, the listener its buttons send their commands to, and
 * whether keys may be added and deleted.
 */
public class RangeEntry {
	RangeParameter parameter;
	ActionListener listener;
	boolean enabled;

	public RangeEntry( RangeParameter parameter , ActionListener listener , boolean enabled ) {
		this.parameter = parameter;
		this.listener = listener;
		this.enabled = enabled;
	}
}
