/*
 * Each action on the second change-parameter button fires CHANGE_PARAM for ranges[1] through the
 * panel's fireEvent.
 */
package jp.telvifen.cubism.ui.rangeViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChangeParamSecondListener implements ActionListener{				
	final RangeViewerPanel owner;
	ChangeParamSecondListener(RangeViewerPanel owner) {
		this.owner = owner;
	}
	public void actionPerformed(ActionEvent e) {
		owner.fireEvent(owner.ranges[1],"CHANGE_PARAM");							
	}				
}
