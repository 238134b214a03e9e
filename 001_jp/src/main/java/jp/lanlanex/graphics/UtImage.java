/*
 * Makes a new filler image on each call. The frame uses w - 1 and h - 1 because drawRect covers
 * one pixel more than its size, putting the frame on the last column and row.
 */
package jp.lanlanex.graphics;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class UtImage {

	/**
	 * A placeholder image: grey, with a darker frame.
	 */
	public static BufferedImage createSampleImage( int w , int h ) {
		BufferedImage img = new BufferedImage( w , h , BufferedImage.TYPE_INT_ARGB );
		Graphics2D g = img.createGraphics();
		g.setColor( Color.LIGHT_GRAY );
		g.fillRect( 0 , 0 , w , h );
		g.setColor( Color.GRAY );
		g.drawRect( 0 , 0 , w - 1 , h - 1 );
		g.dispose();
		return img;
	}
}
