/*
 * Puts a canvas in the centre of a border layout so it fills the panel, and passes the smoothing
 * choice on to it.
 */
package jp.lanlanex.graphics.canvas;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The panel that holds a canvas in a layout. Smooth drawing is handed to the canvas as its
 * client property SMOOTH.
 */
public class CanvasPanel extends JPanel {
	public static final String SMOOTH = "CanvasPanel.smooth";
	final GraphicsCanvas canvas;
	int renderMode;

	public CanvasPanel( GraphicsCanvas canvas ) {
		super( new BorderLayout() );
		this.canvas = canvas;
		add( canvas , BorderLayout.CENTER );
	}

	public void setRenderMode( int mode ) {
		this.renderMode = mode;
	}

	public void setSmooth( boolean smooth ) {
		// Stored on the canvas as a Boolean under SMOOTH; the panel does not repaint afterwards.
		canvas.putClientProperty( SMOOTH , Boolean.valueOf( smooth ) );
	}
}
