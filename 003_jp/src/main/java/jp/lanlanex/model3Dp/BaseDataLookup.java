package jp.lanlanex.model3Dp;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import jp.telvifen.cubism.ui.morphEditor.TextureManager;

/**
 * Stand-in for the model renderer (OpenGL, not on these machines): renderImage draws the model's
 * texture images, one over the other, scaled from the model's canvas to the size asked.
 */
public class BaseDataLookup {
	public static BufferedImage renderImage( Model aModel, int aWidth, int aHeight ){
		BufferedImage img = new BufferedImage( aWidth, aHeight, BufferedImage.TYPE_INT_ARGB );
		Graphics2D g = img.createGraphics();
		g.setRenderingHint( RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR );
		double cw = aModel.getCanvas() != null ? aModel.getCanvas().getWidth() : aWidth;
		double ch = aModel.getCanvas() != null ? aModel.getCanvas().getHeight() : aHeight;
		g.scale( aWidth / cw, aHeight / ch );
		TextureManager tm = aModel.getTextureManager();
		for( int i = 0 ; tm != null && i < tm.getTextureImages().size() ; i++ ){
			g.drawImage( tm.getTextureImages().get(i).getImage(), 0, 0, null );
		}
		g.dispose();
		return img;
	}
}
