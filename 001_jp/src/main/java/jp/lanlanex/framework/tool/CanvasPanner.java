/*
 * Pans a canvas by the pointer's move since its previous step, measured in view pixels.
 */
package jp.lanlanex.framework.tool;

import java.awt.geom.AffineTransform;

import jp.lanlanex.graphics.canvas.GraphicsCanvas;

/**
 * Moves a canvas's view with the pointer.
 */
public class CanvasPanner {
	public static void pan( GraphicsCanvas aCanvas, ToolEvent event ){
		double dx = event.current.getViewPoint().x - event.previous.getViewPoint().x;
		double dy = event.current.getViewPoint().y - event.previous.getViewPoint().y;
		// Pre-concatenating applies the shift after the model-to-view mapping, so the view moves
		// by exactly the pointer's pixels whatever the zoom.
		aCanvas.getViewAffine().preConcatenate( AffineTransform.getTranslateInstance(dx, dy) );
		aCanvas.repaint();
	}
}
