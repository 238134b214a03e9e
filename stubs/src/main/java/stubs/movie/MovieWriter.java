package stubs.movie;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * Stands in for the movie encoder (the media library the animator was made for is not on these
 * machines): each frame handed in is written as a numbered PNG beside the movie file's name
 * (movie_0000.png, …), and the movie file itself holds one text line of the size, the fps and the
 * frame count.
 */
public class MovieWriter {
	final File file;
	final int width, height, fps;
	int count = 0;

	public MovieWriter( File aFile, int aWidth, int aHeight, int aFps ){
		file = aFile;
		width = aWidth;
		height = aHeight;
		fps = aFps;
	}

	public File addFrame( BufferedImage anImage ) throws IOException {
		String name = file.getName();
		int dot = name.lastIndexOf( '.' );
		File f = new File( file.getParentFile(), String.format( "%s_%04d.png", dot < 0 ? name : name.substring(0, dot), count++ ) );
		ImageIO.write( anImage, "png", f );
		return f;
	}

	public void close() throws IOException {
		Files.write( file.toPath(), String.format( "%dx%d %d fps %d frames%n", width, height, fps, count ).getBytes( StandardCharsets.UTF_8 ) );
	}
}
