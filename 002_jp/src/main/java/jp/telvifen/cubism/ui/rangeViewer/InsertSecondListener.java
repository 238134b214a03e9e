/*
 * Each action on the second Insert button fires INSERT for ranges[1] through the panel's
 * fireEvent.
 */
package jp.telvifen.cubism.ui.rangeViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InsertSecondListener implements ActionListener{				
	final RangeViewerPanel owner;
	InsertSecondListener(RangeViewerPanel owner) {
		this.owner = owner;
	}
	public void actionPerformed(ActionEvent e) {
		owner.fireEvent(owner.ranges[1],"INSERT");							
	}				
}
