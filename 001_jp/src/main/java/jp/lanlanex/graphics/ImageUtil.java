/*
 * Reads images with ImageIO and works on their pixels. getPixels and fill cast the raster's buffer
 * to an int buffer, so they throw a ClassCastException on images stored in bytes.
 */
package jp.lanlanex.graphics;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * Pixel helpers for images held as packed ints (TYPE_INT_ARGB and the like).
 */
public class ImageUtil {

	public static BufferedImage load( URL url ) throws IOException {
		// Unlike read, this returns whatever ImageIO.read gives, including null when no reader
		// fits.
		return ImageIO.read( url );
	}

	public static BufferedImage read( File file ) throws IOException {
		BufferedImage image = ImageIO.read( file );
		if( image == null ) throw new IOException( "not an image : " + file );
		return image;
	}

	/**
	 * The image's own pixel array: writing into it changes the image.
	 */
	public static int[] getPixels( BufferedImage image ) {
		return ((DataBufferInt)image.getRaster().getDataBuffer()).getData();
	}

	public static void copy( BufferedImage src , BufferedImage dst ) {
		// setData copies the source raster's pixels into dst over the area they share.
		dst.setData( src.getRaster() );
	}

	public static BufferedImage duplicate( BufferedImage image ) {
		// copyData(null) makes a new raster, so the duplicate shares no pixels with the image.
		return new BufferedImage( image.getColorModel() , image.copyData( null ) , image.isAlphaPremultiplied() , null );
	}

	public static BufferedImage createCompatible( BufferedImage image ) {
		// Same colour model and size, with every pixel left at zero.
		return new BufferedImage( image.getColorModel() , image.getColorModel().createCompatibleWritableRaster( image.getWidth() , image.getHeight() ) , image.isAlphaPremultiplied() , null );
	}

	public static void fill( BufferedImage image , int argb ) {
		Arrays.fill( getPixels( image ) , argb );
	}
}
