/*
 * Wraps a canvas so it fills the panel; refresh rebuilds the transform at the current scale
 * without refitting, then repaints.
 */
package jp.lanlanex.graphics.imageViewer;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class ImageViewer extends JPanel {
	final ImageCanvas canvas;

	public ImageViewer( ImageCanvas canvas ) {
		super( new BorderLayout() );
		this.canvas = canvas;
		add( canvas , BorderLayout.CENTER );
	}

	public void refresh() {
		canvas.updateView();
		canvas.repaint();
	}
}
