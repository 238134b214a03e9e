package jp.lanlanex.graphics;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class ImageUtil {

	public static BufferedImage load( URL url ) throws IOException {
		return ImageIO.read( url );
	}

	public static BufferedImage read( File file ) throws IOException {
		BufferedImage image = ImageIO.read( file );
		if( image == null ) throw new IOException( "not an image : " + file );
		return image;
	}

	public static void fill( BufferedImage image , int argb ) {
		Graphics2D g = image.createGraphics();
		g.setColor( new Color( argb , true ) );
		g.fillRect( 0 , 0 , image.getWidth() , image.getHeight() );
		g.dispose();
	}

	/**
	 * Writes the image as JPEG at the given quality (0 to 1), drawn over the background (white
	 * when null) since JPEG keeps no transparency.
	 */
	public static void writeJpeg( BufferedImage image , File file , float quality , boolean progressive , Color background ) throws IOException {
		BufferedImage rgb = new BufferedImage( image.getWidth() , image.getHeight() , BufferedImage.TYPE_INT_RGB );
		Graphics2D g = rgb.createGraphics();
		g.drawImage( image , 0 , 0 , background != null ? background : Color.WHITE , null );
		g.dispose();

		ImageWriter writer = ImageIO.getImageWritersByFormatName( "jpeg" ).next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		param.setCompressionMode( ImageWriteParam.MODE_EXPLICIT );
		param.setCompressionQuality( quality );
		param.setProgressiveMode( progressive ? ImageWriteParam.MODE_DEFAULT : ImageWriteParam.MODE_DISABLED );
		file.delete();
		ImageOutputStream out = ImageIO.createImageOutputStream( file );
		try {
			writer.setOutput( out );
			writer.write( null , new IIOImage( rgb , null , null ) , param );
		} finally {
			out.close();
			writer.dispose();
		}
	}
}
