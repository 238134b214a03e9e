/*
 * Fills its whole area with the given GradientPaint before the usual panel painting.
 */
package jp.lanlanex.ui.swing;

import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * A panel whose background is a gradient.
 */
public class GradientPanel extends JPanel {
	final GradientPaint paint;

	public GradientPanel( GradientPaint aPaint ) {
		paint = aPaint;
	}

	@Override
	protected void paintComponent( Graphics g ) {
		// The paint is set on a copy that is then disposed, so the Graphics passed on to super
		// keeps its own paint.
		Graphics2D g2 = (Graphics2D)g.create();
		g2.setPaint( paint );
		g2.fillRect( 0 , 0 , getWidth() , getHeight() );
		g2.dispose();
		super.paintComponent( g );
	}
}
