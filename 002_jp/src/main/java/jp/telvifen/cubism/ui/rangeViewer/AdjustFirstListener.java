/*
 * Each action on the first Adjust button fires ADJUST for ranges[0] through the panel's fireEvent.
 */
package jp.telvifen.cubism.ui.rangeViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdjustFirstListener implements ActionListener{				
	final RangeViewerPanel owner;
	AdjustFirstListener(RangeViewerPanel owner) {
		this.owner = owner;
	}
	public void actionPerformed(ActionEvent e) {
		owner.fireEvent(owner.ranges[0],"ADJUST");							
	}				
}
