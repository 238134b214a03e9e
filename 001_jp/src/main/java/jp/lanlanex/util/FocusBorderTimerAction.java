/*
 * Timer listener that hands its single FocusBorderState to UtGui.updateFocusBorder on every tick,
 * so the state carries over between ticks.
 */
package jp.lanlanex.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FocusBorderTimerAction implements ActionListener {
	private final FocusBorderState state;

	FocusBorderTimerAction( FocusBorderState state ) {
		this.state = state;
	}

	public void actionPerformed( ActionEvent e ) {
		UtGui.updateFocusBorder( state );
	}
}
