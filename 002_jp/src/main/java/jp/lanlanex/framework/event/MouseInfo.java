/*
 * Carries an event's image-space position, fixed at construction. Only classes in this package
 * create it, EventDispatcher among them.
 */
package jp.lanlanex.framework.event;

/**
 * Where a mouse event lies on the image: image coordinates put each pixel's centre on a whole
 * number, so rounding gives the pixel under the pointer.
 */
public class MouseInfo {
	final double imageX;
	final double imageY;

	MouseInfo( double imageX , double imageY ) {
		this.imageX = imageX;
		this.imageY = imageY;
	}

	public double getImageX() {
		return imageX;
	}

	public double getImageY() {
		return imageY;
	}
}
