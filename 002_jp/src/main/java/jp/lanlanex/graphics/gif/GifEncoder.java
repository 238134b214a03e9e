/*
 * Opens a GIF image writer on a file and writes each already-indexed frame, with its own position
 * and delay set in the GIF metadata. finish ends the sequence and releases the stream and the
 * writer. Use the constructor first, then addFrame any number of times, then finish once.
 */
package jp.lanlanex.graphics.gif;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import jp.lanlanex.graphics.color.index.IndexedPalette;

/**
 * Writes a GIF frame by frame; the frames come already indexed in the palette given.
 */
public class GifEncoder {

	/**
	 * The name of the GIF plugin's native metadata format, which holds the ImageDescriptor and
	 * GraphicControlExtension nodes.
	 */
	static final String format = "javax_imageio_gif_image_1.0";

	/**
	 * The first GIF writer ImageIO offers; next() throws if there is none.
	 */
	final ImageWriter writer = ImageIO.getImageWritersByFormatName( "gif" ).next();
	final ImageOutputStream out;
	public GifEncoder( File file , IndexedPalette palette ) throws IOException {
		// Any existing file is removed first, so the output starts from no file.
		file.delete();
		out = ImageIO.createImageOutputStream( file );
		writer.setOutput( out );
		// No stream metadata is given, so the writer's defaults are used.
		writer.prepareWriteSequence( null );
	}

	/**
	 * Adds a frame drawn at x, y that stays for delay hundredths of a second.
	 */
	public void addFrame( BufferedImage indexed , int x , int y , int delay ) throws IOException {
		// The metadata starts from the writer's defaults for this image type and is edited as a
		// node tree.
		IIOMetadata meta = writer.getDefaultImageMetadata( new ImageTypeSpecifier( indexed ) , null );
		IIOMetadataNode root = (IIOMetadataNode)meta.getAsTree( format );
		IIOMetadataNode desc = (IIOMetadataNode)root.getElementsByTagName( "ImageDescriptor" ).item( 0 );
		desc.setAttribute( "imageLeftPosition" , String.valueOf( x ) );
		desc.setAttribute( "imageTopPosition" , String.valueOf( y ) );
		IIOMetadataNode gce = (IIOMetadataNode)root.getElementsByTagName( "GraphicControlExtension" ).item( 0 );
		// GIF delay time counts hundredths of a second, so 10 gives a tenth of a second.
		gce.setAttribute( "delayTime" , String.valueOf( delay ) );
		// The edited tree is merged back before the frame is written with it.
		meta.setFromTree( format , root );
		writer.writeToSequence( new IIOImage( indexed , null , meta ) , null );
	}

	public void finish() throws IOException {
		try {
			writer.endWriteSequence();
		} finally {
			// The stream is closed and the writer disposed even when ending the sequence fails.
			out.close();
			writer.dispose();
		}
	}
}
