/*
 * Listens for mouse clicks on the second range's delete button; a click on the enabled button
 * fires DEL for ranges[1].
 */
package jp.telvifen.cubism.ui.rangeViewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

	class DelSecondMouseListener extends MouseAdapter{
		final RangeViewerPanel owner;
		DelSecondMouseListener(RangeViewerPanel owner) {
			this.owner = owner;
		}
		public void mouseClicked(MouseEvent e) {
			if(e.getComponent().isEnabled()) owner.fireEvent(owner.ranges[1],"DEL");	
		}				
	}
