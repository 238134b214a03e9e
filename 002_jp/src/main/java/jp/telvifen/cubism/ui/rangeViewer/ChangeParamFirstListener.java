/*
 * Each action on the first change-parameter button fires CHANGE_PARAM for ranges[0] through the
 * panel's fireEvent.
 */
package jp.telvifen.cubism.ui.rangeViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChangeParamFirstListener implements ActionListener{				
	final RangeViewerPanel owner;
	ChangeParamFirstListener(RangeViewerPanel owner) {
		this.owner = owner;
	}
	public void actionPerformed(ActionEvent e) {
		owner.fireEvent(owner.ranges[0],"CHANGE_PARAM");							
	}				
}
