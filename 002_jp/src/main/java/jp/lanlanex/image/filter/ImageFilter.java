/*
 * Reads all pixels into an array first and writes them back in one call at the end, so dst may be
 * the same image as src.
 */
package jp.lanlanex.image.filter;

import java.awt.image.BufferedImage;

/**
 * Keeps colour from bleeding at the transparent edges of a texture: each pixel takes the colour
 * of its 3x3 neighbourhood weighted by alpha, so pixels at an edge take the colour of the opaque
 * pixels beside them rather than whatever their own transparent colour was. Alpha stays; a pixel
 * with no alpha around it keeps its colour.
 */
public class ImageFilter {

	public void filter( BufferedImage src , BufferedImage dst ) {
		int w = src.getWidth();
		int h = src.getHeight();
		int[] in = src.getRGB( 0 , 0 , w , h , null , 0 , w );
		int[] out = new int[in.length];
		for( int y = 0 ; y < h ; y++ ) {
			for( int x = 0 ; x < w ; x++ ) {
				long a = 0 , r = 0 , g = 0 , b = 0;
				// The clamped bounds shrink the window at the borders: a corner pixel averages 4
				// pixels and an edge pixel averages 6.
				for( int yy = Math.max( y - 1 , 0 ) ; yy <= Math.min( y + 1 , h - 1 ) ; yy++ ) {
					for( int xx = Math.max( x - 1 , 0 ) ; xx <= Math.min( x + 1 , w - 1 ) ; xx++ ) {
						int p = in[yy * w + xx];
						int pa = p >>> 24;
						a += pa;
						r += pa * ((p >>> 16) & 0xff);
						g += pa * ((p >>> 8) & 0xff);
						b += pa * (p & 0xff);
					}
				}
				int p = in[y * w + x];
				// Adding a / 2 rounds to nearest. Example: a transparent pixel beside one opaque
				// red pixel gets (255*255 + 127) / 255 = 255 red.
				out[y * w + x] = a == 0 ? p : (p & 0xff000000) | (int)((r + a / 2) / a) << 16 | (int)((g + a / 2) / a) << 8 | (int)((b + a / 2) / a);
			}
		}
		dst.setRGB( 0 , 0 , w , h , out , 0 , w );
	}
}
