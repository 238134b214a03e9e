/*
 * Decodes every frame of a GIF file with the platform's ImageIO GIF reader. Each picture is paired
 * with its offset and delay, both taken from that frame's native metadata tree. The reader and
 * stream are released in the finally block whether decoding succeeds or throws.
 */
package jp.lanlanex.graphics.gif;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

public class GifReader {

	public static GifFrame[] read( File file ) throws IOException {
		ImageInputStream in = ImageIO.createImageInputStream( file );
		if( in == null ) throw new IOException( "cannot read " + file );
		ImageReader reader = ImageIO.getImageReadersByFormatName( "gif" ).next();
		try {
			reader.setInput( in );
			ArrayList<GifFrame> frames = new ArrayList<GifFrame>();
			// Passing true makes the reader scan the whole stream, so the count is exact rather
			// than unknown.
			int n = reader.getNumImages( true );
			for( int i = 0 ; i < n ; i++ ) {
				IIOMetadataNode root = (IIOMetadataNode)reader.getImageMetadata( i ).getAsTree( "javax_imageio_gif_image_1.0" );
				IIOMetadataNode desc = (IIOMetadataNode)root.getElementsByTagName( "ImageDescriptor" ).item( 0 );
				IIOMetadataNode gce = (IIOMetadataNode)root.getElementsByTagName( "GraphicControlExtension" ).item( 0 );
				// A frame with no graphic control extension gets delay 0.
				int delay = gce == null ? 0 : Integer.parseInt( gce.getAttribute( "delayTime" ) );
				frames.add( new GifFrame( reader.read( i ) , Integer.parseInt( desc.getAttribute( "imageLeftPosition" ) ) ,
						Integer.parseInt( desc.getAttribute( "imageTopPosition" ) ) , delay ) );
			}
			return frames.toArray( new GifFrame[frames.size()] );
		} finally {
			reader.dispose();
			in.close();
		}
	}
}
