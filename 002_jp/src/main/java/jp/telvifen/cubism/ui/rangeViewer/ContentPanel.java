/*
 * A panel with a gray line border that keeps a reference to the popup it belongs to.
 */
package jp.telvifen.cubism.ui.rangeViewer;

import java.awt.Color;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * The popup's framed content.
 */
class ContentPanel extends JPanel {
	final RangeViewerPanel owner;

	ContentPanel( RangeViewerPanel owner , LayoutManager layout ) {
		super( layout );
		this.owner = owner;
		setBorder( BorderFactory.createLineBorder( Color.GRAY ) );
	}
}
