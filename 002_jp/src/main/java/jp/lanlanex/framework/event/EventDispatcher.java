/*
 * Listens to one image canvas for presses, releases, moves and drags. It converts each event's
 * screen point into image coordinates and passes both to one MouseHandler. Clicks, enters, exits
 * and wheel events are not forwarded.
 */
package jp.lanlanex.framework.event;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

import jp.lanlanex.graphics.imageViewer.ImageCanvas;

/**
 * Hands each mouse event on the canvas to the handler, with the place it points at on the image.
 */
public class EventDispatcher extends MouseAdapter {
	final ImageCanvas canvas;
	final MouseHandler handler;

	public EventDispatcher( ImageCanvas canvas , MouseHandler handler ) {
		this.canvas = canvas;
		this.handler = handler;
		// Registering in the constructor means creating the dispatcher is enough to start
		// forwarding.
		canvas.addMouseListener( this );
		canvas.addMouseMotionListener( this );
	}

	void dispatch( MouseEvent e ) {
		try {
			Point2D p = canvas.getImageTransform().inverseTransform( e.getPoint() , null );
			// Subtracting 0.5 puts pixel centres on whole numbers: at scale 2, screen x 3 maps to
			// 1.5 and then to 1.0, which is pixel 1.
			handler.handleMouse( e , new MouseInfo( p.getX() - 0.5 , p.getY() - 0.5 ) );
		} catch( NoninvertibleTransformException ex ) {
			// When the transform cannot be inverted, the event is dropped after its trace is
			// printed.
			ex.printStackTrace();
		}
	}

	public void mousePressed( MouseEvent e ) {
		dispatch( e );
	}

	public void mouseReleased( MouseEvent e ) {
		dispatch( e );
	}

	public void mouseMoved( MouseEvent e ) {
		dispatch( e );
	}

	public void mouseDragged( MouseEvent e ) {
		dispatch( e );
	}
}
