package jp.telvifen.type_editor.image;

import java.awt.image.BufferedImage;

/**
 * A picture of the edited data.
 */
public class LDImage {
	final BufferedImage image;

	public LDImage( BufferedImage image ) {
		this.image = image;
	}

	public BufferedImage getImage() {
		return image;
	}
}
