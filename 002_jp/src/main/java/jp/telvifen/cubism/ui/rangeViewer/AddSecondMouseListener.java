/*
 * Listens for mouse clicks on the second range's add button; a click on the enabled button fires
 * ADD for ranges[1].
 */
package jp.telvifen.cubism.ui.rangeViewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

	class AddSecondMouseListener extends MouseAdapter{
		final RangeViewerPanel owner;
		AddSecondMouseListener(RangeViewerPanel owner) {
			this.owner = owner;
		}
		public void mouseClicked(MouseEvent e) {
			if(e.getComponent().isEnabled()) owner.fireEvent(owner.ranges[1],"ADD");	
		}				
	}
