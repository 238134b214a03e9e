/*
 * Loads images into a requested pixel type and saves them through the first ImageIO writer found
 * for a format, encoding into memory before touching the file. Both paths use convert, which moves
 * the pixels as packed ARGB into a new image of the target type.
 */
package jp.lanlanex.graphics;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Reads and writes image files. Pixels are carried over unchanged, the colour of fully
 * transparent ones included.
 */
public class ImageFiles {

	public static BufferedImage load( File file , int type ) throws IOException {
		BufferedImage image = ImageUtil.read( file );
		// An image already of that type is returned as read, not copied.
		return image.getType() == type ? image : convert( image , type );
	}

	/**
	 * Writes in the format given, or else the one the file's extension names; quality (0 to 1)
	 * applies to JPEG. Without alpha, and always in JPEG, every pixel is written opaque.
	 */
	public static void save( BufferedImage image , File file , float quality , boolean alpha , String format ) throws IOException {
		// E.g. "Photo.JPG" gives "jpg"; a name without a dot gives the whole name in lower case.
		if( format == null ) format = file.getName().substring( file.getName().lastIndexOf( '.' ) + 1 ).toLowerCase();
		boolean jpeg = format.equals( "jpg" ) || format.equals( "jpeg" );
		// Converting to TYPE_INT_RGB drops the alpha channel, keeping the colour of each pixel.
		if( !alpha || jpeg ) image = convert( image , BufferedImage.TYPE_INT_RGB );
		Iterator writers = ImageIO.getImageWritersByFormatName( format );
		// An unknown format fails before anything is written.
		if( !writers.hasNext() ) throw new IOException( "no writer for " + file.getName() );
		ImageWriter writer = (ImageWriter)writers.next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		if( jpeg ) {
			// The quality takes effect only in explicit compression mode.
			param.setCompressionMode( ImageWriteParam.MODE_EXPLICIT );
			param.setCompressionQuality( quality );
		}
		// Written in memory first, so a failed write leaves the file as it was.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageOutputStream out = ImageIO.createImageOutputStream( bytes );
		try {
			writer.setOutput( out );
			writer.write( null , new IIOImage( image , null , null ) , param );
		} finally {
			// The stream is closed and the writer disposed even when writing throws.
			out.close();
			writer.dispose();
		}
		Files.write( file.toPath() , bytes.toByteArray() );
	}

	static BufferedImage convert( BufferedImage image , int type ) {
		int w = image.getWidth();
		int h = image.getHeight();
		BufferedImage result = new BufferedImage( w , h , type );
		// Copies the whole image through one int array of w × h packed pixels in the default RGB
		// colour model.
		result.setRGB( 0 , 0 , w , h , image.getRGB( 0 , 0 , w , h , null , 0 , w ) , 0 , w );
		return result;
	}
}
