/*
 * Holds one decoded GIF frame as a fixed value set once by the package's reader: the picture, its
 * offset on the GIF's logical screen and its display time.
 */
package jp.lanlanex.graphics.gif;

import java.awt.image.BufferedImage;

/**
 * One frame of a GIF: its picture, where it is drawn on the canvas and how long it stays, in
 * hundredths of a second.
 */
public class GifFrame {

	final BufferedImage image;
	final int x;
	final int y;
	final int delay;

	GifFrame( BufferedImage image , int x , int y , int delay ) {
		this.image = image;
		this.x = x;
		this.y = y;
		this.delay = delay;
	}

	public BufferedImage getImage() {
		return image;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getDelay() {
		return delay;
	}
}
