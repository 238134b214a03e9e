/*
 * Wraps a single save through ImageFiles in a one-step progress, named after the file.
 */
package jp.lanlanex.graphics;

import java.io.File;
import java.io.IOException;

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
		// A null format makes ImageFiles take it from the file name; if the save fails, the
		// exception skips finish.
		ImageFiles.save( aData.image, aFile, aQuality, anAlpha, null );
		prog.finish();
	}
}
