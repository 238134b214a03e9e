/*
 * Builds small icons from freshly made images. The default image is made once and shared by every
 * caller, so drawing into it changes it for all of them.
 */
package jp.lanlanex.graphics;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Small icons made in code.
 */
public class IconUtil {
	/**
	 * Created on first use inside the synchronized getDefaultImage, so concurrent first calls
	 * build it only once.
	 */
	static BufferedImage defaultImage;

	/** A plain 12 px square. */
	public static synchronized Image getDefaultImage(){
		if( defaultImage == null ){
			defaultImage = new BufferedImage( 12, 12, BufferedImage.TYPE_INT_ARGB );
			Graphics2D g = defaultImage.createGraphics();
			g.setColor( Color.GRAY );
			// 11 is the last pixel index, so the outline runs along the image's outer edge.
			g.drawRect( 0, 0, 11, 11 );
			g.dispose();
		}
		return defaultImage;
	}

	/** A clear icon of that size. */
	public static Icon createBlankIcon( int aWidth, int aHeight ){
		return new ImageIcon( new BufferedImage( aWidth, aHeight, BufferedImage.TYPE_INT_ARGB ) );
	}

	/** The image filled with the colour (an RGB value) where it is not clear. */
	public static Icon createIcon( Image anImage, int aColor ){
		BufferedImage b = new BufferedImage( anImage.getWidth(null), anImage.getHeight(null), BufferedImage.TYPE_INT_ARGB );
		Graphics2D g = b.createGraphics();
		g.setColor( new Color( aColor ) );
		// The colour covers the whole image first, and then the image is drawn over it, so the
		// colour shows only where the image is clear; new Color(int) ignores alpha bits, so the
		// background is opaque.
		g.fillRect( 0, 0, b.getWidth(), b.getHeight() );
		g.drawImage( anImage, 0, 0, null );
		g.dispose();
		return new ImageIcon( b );
	}
}
