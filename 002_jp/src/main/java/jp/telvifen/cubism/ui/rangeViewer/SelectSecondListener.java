/*
 * Each action on the second Select button fires SELECT for ranges[1] through the panel's
 * fireEvent.
 */
package jp.telvifen.cubism.ui.rangeViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectSecondListener implements ActionListener{				
	final RangeViewerPanel owner;
	SelectSecondListener(RangeViewerPanel owner) {
		this.owner = owner;
	}
	public void actionPerformed(ActionEvent e) {
		owner.fireEvent(owner.ranges[1],"SELECT");							
	}				
}
