/*
 * Wraps a BufferedImage, giving access to the image itself and to its width and height. getImage
 * returns the same object each time, so drawing on it changes this image.
 */
package jp.telvifen.type_editor.image;

import java.awt.image.BufferedImage;

public class LDImage {
	final BufferedImage image;

	public LDImage( BufferedImage anImage ){
		this.image = anImage;
	}

	public BufferedImage getImage(){
		return image;
	}

	public int getWidth(){
		return image.getWidth();
	}

	public int getHeight(){
		return image.getHeight();
	}
}
