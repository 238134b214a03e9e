/*
 * Resizes an image by area averaging into a new image, keeping it opaque or transparent.
 */
package jp.lanlanex.graphics;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

public class ImageScaler {

	/**
	 * A new image of the given size, each pixel the average of the source pixels it covers.
	 */
	public static BufferedImage scale( BufferedImage src , int width , int height ) {
		// Only TYPE_INT_RGB sources stay opaque; every other type, indexed and grey ones included,
		// becomes ARGB so that transparency survives.
		int type = src.getType() == BufferedImage.TYPE_INT_RGB ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB;
		BufferedImage dst = new BufferedImage( width , height , type );
		Graphics2D g = dst.createGraphics();
		g.drawImage( src.getScaledInstance( width , height , Image.SCALE_AREA_AVERAGING ) , 0 , 0 , null );
		g.dispose();
		return dst;
	}
}
