/*
 * Each action on the second Adjust button fires ADJUST for ranges[1], which exists only when
 * setRanges received two entries.
 */
package jp.telvifen.cubism.ui.rangeViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdjustSecondListener implements ActionListener{				
	final RangeViewerPanel owner;
	AdjustSecondListener(RangeViewerPanel owner) {
		this.owner = owner;
	}
	public void actionPerformed(ActionEvent e) {
		owner.fireEvent(owner.ranges[1],"ADJUST");							
	}				
}
