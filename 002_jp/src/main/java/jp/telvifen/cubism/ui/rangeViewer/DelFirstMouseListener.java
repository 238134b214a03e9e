package jp.telvifen.cubism.ui.rangeViewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

	/**
	 * Sends DEL for the first range on a mouse click on the enabled button, not an action event.
	 */
	class DelFirstMouseListener extends MouseAdapter{
		final RangeViewerPanel owner;
		DelFirstMouseListener(RangeViewerPanel owner) {
			this.owner = owner;
		}
		public void mouseClicked(MouseEvent e) {
			if(e.getComponent().isEnabled()) owner.fireEvent(owner.ranges[0],"DEL");	
		}				
	}
