/*
 * Draws the two 12 px group triangles, pointing right when folded and down when open, in dark grey
 * on a clear background; each call makes a new icon.
 */
package jp.lanlanex.graphics;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The small triangles of folded and open groups.
 */
public class Icons {
	public static Icon collapsedIcon() {
		return triangle( new int[]{ 3 , 9 , 3 } , new int[]{ 2 , 6 , 10 } );
	}

	public static Icon expandedIcon() {
		return triangle( new int[]{ 2 , 10 , 6 } , new int[]{ 3 , 3 , 9 } );
	}

	static Icon triangle( int[] xs , int[] ys ) {
		BufferedImage img = new BufferedImage( 12 , 12 , BufferedImage.TYPE_INT_ARGB );
		Graphics2D g = img.createGraphics();
		g.setColor( Color.DARK_GRAY );
		g.fillPolygon( xs , ys , 3 );
		g.dispose();
		return new ImageIcon( img );
	}
}
