package jp.lanlanex.graphics;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import jp.lanlanex.framework.progress.IProgress;
import jp.lanlanex.framework.progress.ProgressException;
import jp.lanlanex.framework.progress.ProgressUtil;

/**
 * Writes an image in the format its file's extension names.
 */
public class ImageFileWriter {
	/**
	 * @param aQuality 0..1, for formats that compress with loss
	 * @param anAlpha false to drop the alpha channel
	 */
	public static void write( ImageData aData, File aFile, float aQuality, boolean anAlpha, IProgress aProgress ) throws IOException, ProgressException {
		IProgress prog = ProgressUtil.wrap( aProgress );
		prog.start( 1, aFile.getName(), false );
		String name = aFile.getName();
		String format = name.substring( name.lastIndexOf('.') + 1 ).toLowerCase();
		BufferedImage image = aData.image;
		if( !anAlpha || format.equals("jpg") || format.equals("jpeg") ){
			BufferedImage rgb = new BufferedImage( image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB );
			rgb.createGraphics().drawImage( image, 0, 0, null );
			image = rgb;
		}
		Iterator<ImageWriter> writers = ImageIO.getImageWritersBySuffix( format );
		if( !writers.hasNext() ){
			throw new IOException( "no writer for " + name );
		}
		ImageWriter writer = writers.next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		if( param.canWriteCompressed() && !format.equals("png") ){
			param.setCompressionMode( ImageWriteParam.MODE_EXPLICIT );
			param.setCompressionQuality( aQuality );
		}
		aFile.delete();
		try( ImageOutputStream out = ImageIO.createImageOutputStream(aFile) ){
			writer.setOutput( out );
			writer.write( null, new IIOImage(image, null, null), param );
		}
		finally {
			writer.dispose();
		}
		prog.finish();
	}
}
