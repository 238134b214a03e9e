/*
 * Each action on the first Select button fires SELECT for ranges[0] through the panel's fireEvent.
 */
package jp.telvifen.cubism.ui.rangeViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectFirstListener implements ActionListener{				
	final RangeViewerPanel owner;
	SelectFirstListener(RangeViewerPanel owner) {
		this.owner = owner;
	}
	public void actionPerformed(ActionEvent e) {
		owner.fireEvent(owner.ranges[0],"SELECT");							
	}				
}
