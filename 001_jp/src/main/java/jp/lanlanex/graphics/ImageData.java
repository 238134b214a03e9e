/*
 * Wraps an image for ImageFileWriter, which reads the field directly; the image is held as given,
 * not copied.
 */
package jp.lanlanex.graphics;

import java.awt.image.BufferedImage;

/**
 * An image on its way to a file.
 */
public class ImageData {
	final BufferedImage image;

	ImageData( BufferedImage anImage ){
		this.image = anImage;
	}

	public static ImageData of( BufferedImage anImage ){
		return new ImageData( anImage );
	}
}
