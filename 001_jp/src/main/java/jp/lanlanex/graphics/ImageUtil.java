package jp.lanlanex.graphics;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

public class ImageUtil {

	public static BufferedImage load( URL url ) throws IOException {
		return ImageIO.read( url );
	}
}
