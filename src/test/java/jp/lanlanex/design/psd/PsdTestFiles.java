/*
 * Writes small layered PSD files for tests. write builds the layer records and channel data in
 * memory first, because their total length must be written before them. It then writes the header,
 * empty colour-mode and resource sections, the layer section and an all-zero merged RGB image.
 * writeThreeLayers supplies the standard three layers, and main writes that file to a given path.
 */
package jp.lanlanex.design.psd;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Writes layered RGB PSD files (uncompressed; layer ids where they are above 0) for the tests, and
 * the test file of the import: two opaque shapes on transparency and a hidden layer.
 */
public class PsdTestFiles {
	/**
	 * A layer's image placed with its top-left corner at left, top. An id of 0 or less writes no
	 * lyid block.
	 */
	public static class Layer {
		final String name;
		final int id, left, top;
		final BufferedImage image;
		final boolean hidden;

		public Layer( String aName, int anId, int aLeft, int aTop, BufferedImage anImage, boolean aHidden ){
			name = aName; id = anId; left = aLeft; top = aTop; image = anImage; hidden = aHidden;
		}
	}

	/**
	 * ARGB pixels start transparent, so an oval leaves its corners clear.
	 */
	public static BufferedImage shape( int w, int h, Color c, boolean oval ){
		BufferedImage im = new BufferedImage( w, h, BufferedImage.TYPE_INT_ARGB );
		Graphics2D g = im.createGraphics();
		g.setColor( c );
		if( oval ) g.fillOval( 0, 0, w, h ); else g.fillRect( 0, 0, w, h );
		g.dispose();
		return im;
	}

	/** A 300x200 image: a red rectangle, a blue oval and a hidden green layer, then the layers added. */
	public static File writeThreeLayers( File aFile, Color aSecondColor, Layer... anAdded ) throws IOException {
		ArrayList<Layer> layers = new ArrayList<Layer>( Arrays.asList(
				new Layer( "Red", 1, 20, 30, shape(100, 80, Color.RED, false), false ),
				new Layer( "Blue", 2, 160, 40, shape(120, 120, aSecondColor, true), false ),
				new Layer( "Hidden", 3, 0, 0, shape(300, 200, Color.GREEN, false), true )) );
		layers.addAll( Arrays.asList(anAdded) );
		return write( aFile, 300, 200, layers.toArray(new Layer[0]) );
	}

	public static File write( File aFile, int w, int h, Layer... layers ) throws IOException {
		ByteArrayOutputStream info = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream( info );
		d.writeShort( layers.length );
		for( Layer l : layers ){
			int lw = l.image.getWidth(), lh = l.image.getHeight();
			// Bounds are written as top, left, bottom, right; the Red layer gives 30, 20, 110,
			// 120.
			d.writeInt( l.top ); d.writeInt( l.left ); d.writeInt( l.top + lh ); d.writeInt( l.left + lw );
			d.writeShort( 4 );
			// Channel -1 is transparency and channels 0 to 2 are red, green and blue. Each takes 2
			// bytes of compression flag plus one byte per pixel, so Red's 100x80 image gives 8002.
			for( int ch : new int[] { -1, 0, 1, 2 } ){
				d.writeShort( ch ); d.writeInt( 2 + lw * lh );
			}
			d.writeBytes( "8BIMnorm" );
			// Opacity 255 and clipping 0, then flags 2 for a hidden layer, then a filler byte.
			d.writeByte( 255 ); d.writeByte( 0 ); d.writeByte( l.hidden ? 2 : 0 ); d.writeByte( 0 );
			byte[] name = l.name.getBytes( "ISO-8859-1" );
			// The name is stored as a length byte plus its bytes, padded to a multiple of 4. Red
			// takes (3 + 1 + 3) / 4 * 4 = 4 bytes and Hidden takes (6 + 1 + 3) / 4 * 4 = 8.
			int nameLen = ( name.length + 1 + 3 ) / 4 * 4;
			// Extra data holds two empty length fields of 4 bytes each, the name, and 16 bytes for
			// the lyid block; Red gives 4 + 4 + 4 + 16 = 28.
			d.writeInt( 4 + 4 + nameLen + (l.id > 0 ? 16 : 0) );
			d.writeInt( 0 ); d.writeInt( 0 );
			d.writeByte( name.length ); d.write( name ); d.write( new byte[nameLen - name.length - 1] );
			if( l.id > 0 ){
				d.writeBytes( "8BIMlyid" ); d.writeInt( 4 ); d.writeInt( l.id );
			}
		}
		for( Layer l : layers ){
			// Channel data follows record order: shift 24 for alpha, 16 for red, 8 for green and 0
			// for blue. writeByte keeps the low 8 bits.
			for( int shift : new int[] { 24, 16, 8, 0 } ){
				d.writeShort( 0 );
				for( int y = 0 ; y < l.image.getHeight() ; y++ ){
					for( int x = 0 ; x < l.image.getWidth() ; x++ ){
						d.writeByte( l.image.getRGB(x, y) >>> shift );
					}
				}
			}
		}
		// Pads the layer info to an even length.
		if( info.size() % 2 != 0 ) d.writeByte( 0 );
		byte[] layerInfo = info.toByteArray();

		DataOutputStream out = new DataOutputStream( new FileOutputStream(aFile) );
		try{
			out.writeBytes( "8BPS" ); out.writeShort( 1 ); out.write( new byte[6] );
			// 3 channels, height before width, 8 bits each, and colour mode 3 for RGB.
			out.writeShort( 3 ); out.writeInt( h ); out.writeInt( w ); out.writeShort( 8 ); out.writeShort( 3 );
			out.writeInt( 0 ); out.writeInt( 0 );
			// The section length counts the 4-byte layer info length, the info itself, and the
			// 4-byte global mask length written after it.
			out.writeInt( 4 + layerInfo.length + 4 );
			out.writeInt( layerInfo.length ); out.write( layerInfo );
			out.writeInt( 0 );
			out.writeShort( 0 );
			// A raw merged image; the standard file gets 300 * 200 * 3 = 180000 zero bytes.
			out.write( new byte[w * h * 3] );
		}
		finally {
			out.close();
		}
		return aFile;
	}

	public static void main( String[] args ) throws IOException {
		// Any second argument makes the oval magenta instead of blue.
		writeThreeLayers( new File(args[0]), args.length > 1 ? Color.MAGENTA : Color.BLUE );
	}
}
