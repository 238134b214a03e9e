/*
 * Counts every colour over all the given images and splits that set by median cut into at most
 * maxColors boxes. Each box is averaged, weighted by pixel counts, into one palette entry. The
 * constructor turns the entries into an 8-bit IndexColorModel, adding a last transparent entry
 * when asked. toIndexed maps each pixel to its nearest entry by squared RGB distance, caching the
 * result for each colour across calls.
 */
package jp.lanlanex.graphics.color.index;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * A palette of at most 256 colours made from pictures by median cut, and the pictures mapped
 * onto it.
 */
public class IndexedPalette {

	/**
	 * RGB entries with no alpha. With transparent set, the model has one more index,
	 * colors.length, for fully transparent pixels.
	 */
	final int[] colors;
	final boolean transparent;
	final IndexColorModel model;
	/**
	 * Maps a colour to its palette index. It is filled as indexOf finds colours and is never
	 * cleared.
	 */
	final HashMap<Integer, Integer> nearest = new HashMap<Integer, Integer>();

	IndexedPalette( int[] colors , boolean transparent ) {
		this.colors = colors;
		this.transparent = transparent;
		int n = colors.length + ( transparent ? 1 : 0 );
		byte[] r = new byte[n], g = new byte[n], b = new byte[n];
		for( int i = 0 ; i < colors.length ; i++ ) {
			// The byte casts keep only the low eight bits, giving red, green and blue.
			r[i] = (byte)( colors[i] >> 16 );
			g[i] = (byte)( colors[i] >> 8 );
			b[i] = (byte)colors[i];
		}
		model = transparent ? new IndexColorModel( 8 , n , r , g , b , n - 1 ) : new IndexColorModel( 8 , n , r , g , b );
	}

	/**
	 * The palette of the pictures' colours, at most maxColors of them; with transparent, one of
	 * them is kept for the fully transparent pixels.
	 */
	public static IndexedPalette create( BufferedImage[] images , int maxColors , boolean transparent ) {
		HashMap<Integer, Integer> counts = new HashMap<Integer, Integer>();
		for( BufferedImage img : images ) {
			for( int y = 0 ; y < img.getHeight() ; y++ ) {
				for( int x = 0 ; x < img.getWidth() ; x++ ) {
					int argb = img.getRGB( x , y );
					// Fully transparent pixels are left out of the counts when a transparent entry
					// is kept.
					if( transparent && ( argb >>> 24 ) == 0 ) continue;
					// Alpha is dropped, so colours that differ only in alpha are counted together.
					counts.merge( argb & 0xffffff , 1 , Integer::sum );
				}
			}
		}
		ArrayList<int[]> boxes = new ArrayList<int[]>();
		int[] all = new int[counts.size()];
		int k = 0;
		for( Integer c : counts.keySet() ) all[k++] = c;
		boxes.add( all );
		// One slot is held back for transparency. With a limit of 1 or less, no box is split.
		int limit = maxColors - ( transparent ? 1 : 0 );
		while( boxes.size() < limit ) {
			int widest = -1, range = 0, channel = 0;
			for( int i = 0 ; i < boxes.size() ; i++ ) {
				for( int ch = 0 ; ch < 3 ; ch++ ) {
					int r = range( boxes.get( i ) , ch );
					// Picks the box and channel with the largest spread; the strict comparison
					// keeps the first one found when there is a tie.
					if( r > range ) {
						widest = i;
						range = r;
						channel = ch;
					}
				}
			}
			// Every box holds one colour or none, so no split is possible.
			if( widest < 0 ) break;
			int[] box = boxes.remove( widest );
			// Channel 0 is red (shift 16), 1 is green and 2 is blue.
			final int shift = 16 - channel * 8;
			Integer[] sorted = Arrays.stream( box ).boxed().toArray( Integer[]::new );
			Arrays.sort( sorted , Comparator.comparingInt( c -> ( c >> shift ) & 0xff ) );
			long total = 0, half = 0;
			for( Integer c : sorted ) total += counts.get( c );
			int cut = 1;
			for( ; cut < sorted.length - 1 ; cut++ ) {
				half += counts.get( sorted[cut - 1] );
				// Cuts where the first part holds at least half the pixels, always leaving at
				// least one colour on each side. Four colours with one pixel each split 2 and 2.
				if( half * 2 >= total ) break;
			}
			boxes.add( Arrays.stream( sorted , 0 , cut ).mapToInt( Integer::intValue ).toArray() );
			boxes.add( Arrays.stream( sorted , cut , sorted.length ).mapToInt( Integer::intValue ).toArray() );
		}
		// There is always at least one entry, so images with no counted colours still yield a
		// palette. An empty box leaves its entry at 0.
		int[] colors = new int[Math.max( 1 , boxes.size() )];
		for( int i = 0 ; i < boxes.size() ; i++ ) {
			long r = 0, g = 0, b = 0, n = 0;
			for( int c : boxes.get( i ) ) {
				int w = counts.get( c );
				r += ( ( c >> 16 ) & 0xff ) * (long)w;
				g += ( ( c >> 8 ) & 0xff ) * (long)w;
				b += ( c & 0xff ) * (long)w;
				n += w;
			}
			// Integer division rounds each weighted mean down.
			if( n > 0 ) colors[i] = (int)( r / n ) << 16 | (int)( g / n ) << 8 | (int)( b / n );
		}
		return new IndexedPalette( colors , transparent );
	}

	static int range( int[] box , int channel ) {
		// A box of fewer than two colours cannot be split.
		if( box.length < 2 ) return 0;
		int shift = 16 - channel * 8, min = 255, max = 0;
		for( int c : box ) {
			int v = ( c >> shift ) & 0xff;
			min = Math.min( min , v );
			max = Math.max( max , v );
		}
		return max - min;
	}

	/**
	 * The picture in this palette, each pixel as its nearest colour.
	 */
	public BufferedImage toIndexed( BufferedImage image ) {
		// The output uses this palette's model, so its samples are palette indices.
		BufferedImage out = new BufferedImage( image.getWidth() , image.getHeight() , BufferedImage.TYPE_BYTE_INDEXED , model );
		for( int y = 0 ; y < image.getHeight() ; y++ ) {
			for( int x = 0 ; x < image.getWidth() ; x++ ) {
				out.getRaster().setSample( x , y , 0 , indexOf( image.getRGB( x , y ) ) );
			}
		}
		return out;
	}

	int indexOf( int argb ) {
		// The transparent index is the extra entry after the colours.
		if( transparent && ( argb >>> 24 ) == 0 ) return colors.length;
		// From here on only RGB counts: both the cache and the distance ignore alpha.
		Integer hit = nearest.get( argb & 0xffffff );
		if( hit != null ) return hit;
		int best = 0;
		long bestDist = Long.MAX_VALUE;
		for( int i = 0 ; i < colors.length ; i++ ) {
			long dr = ( ( argb >> 16 ) & 0xff ) - ( ( colors[i] >> 16 ) & 0xff );
			long dg = ( ( argb >> 8 ) & 0xff ) - ( ( colors[i] >> 8 ) & 0xff );
			long db = ( argb & 0xff ) - ( colors[i] & 0xff );
			long d = dr * dr + dg * dg + db * db;
			// The strict comparison keeps the lowest index among equally near entries.
			if( d < bestDist ) {
				best = i;
				bestDist = d;
			}
		}
		nearest.put( argb & 0xffffff , best );
		return best;
	}
}
