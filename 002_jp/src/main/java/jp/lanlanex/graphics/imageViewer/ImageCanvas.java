/*
 * Fits an image of known size into the component. resetView picks the largest scale at which the
 * whole image is visible, and updateView builds a translate-then-scale transform that centres the
 * image at that scale. A resize always refits, recentres and repaints. setImageSize alone changes
 * neither the scale nor the transform, so callers set the size and then call resetView and
 * updateView.
 */
package jp.lanlanex.graphics.imageViewer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.AffineTransform;

import javax.swing.JComponent;

/**
 * Shows an image of a given size scaled to fit and centred; subclasses paint the image under
 * getImageTransform, between paintBackground and paintForeground.
 */
public class ImageCanvas extends JComponent {
	int imageWidth;
	int imageHeight;
	double scale = 1;
	final AffineTransform imageTransform = new AffineTransform();

	public ImageCanvas() {
		addComponentListener( new ComponentAdapter() {
			public void componentResized( ComponentEvent e ) {
				resetView();
				updateView();
				repaint();
			}
		} );
	}

	public void setImageSize( int width , int height ) {
		imageWidth = width;
		imageHeight = height;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public void resetView() {
		// Example: a 400x300 component and a 100x50 image give min(4, 6) = 4; a zero size on
		// either side falls back to scale 1.
		scale = getWidth() > 0 && getHeight() > 0 && imageWidth > 0 && imageHeight > 0 ? Math.min( (double)getWidth() / imageWidth , (double)getHeight() / imageHeight ) : 1;
	}

	public void updateView() {
		// Uses the current scale, so resetView must run first to refit; with the example above the
		// offset is (0, 50), leaving 50-pixel bands above and below.
		imageTransform.setToTranslation( (getWidth() - imageWidth * scale) / 2 , (getHeight() - imageHeight * scale) / 2 );
		imageTransform.scale( scale , scale );
	}

	public AffineTransform getImageTransform() {
		return imageTransform;
	}

	public Color getDrawColor() {
		return getForeground();
	}

	/**
	 * Image pixels are drawn sharp, however large.
	 */
	protected void setupGraphics( Graphics g ) {
		((Graphics2D)g).setRenderingHint( RenderingHints.KEY_INTERPOLATION , RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR );
	}

	/**
	 * Frames the image's area in the current colour.
	 */
	protected void paintBackground( Graphics2D g ) {
		if( imageWidth == 0 ) return;
		Rectangle r = imageTransform.createTransformedShape( new Rectangle( 0 , 0 , imageWidth , imageHeight ) ).getBounds();
		// The extra pixel on each side puts the frame just outside the image's own pixels instead
		// of over them.
		g.drawRect( r.x - 1 , r.y - 1 , r.width + 1 , r.height + 1 );
	}

	/**
	 * Draws the pixel grid in the current colour once pixels are 8 screen pixels wide or more.
	 */
	protected void paintForeground( Graphics2D g ) {
		if( scale < 8 ) return;
		// Draws imageWidth + 1 vertical lines so every column is bounded on both sides; at scale
		// 8, a 10-pixel-wide image gets 11 lines spaced 8 screen pixels apart.
		for( int x = 0 ; x <= imageWidth ; x++ ) {
			int sx = (int)(imageTransform.getTranslateX() + x * scale);
			g.drawLine( sx , (int)imageTransform.getTranslateY() , sx , (int)(imageTransform.getTranslateY() + imageHeight * scale) );
		}
		for( int y = 0 ; y <= imageHeight ; y++ ) {
			int sy = (int)(imageTransform.getTranslateY() + y * scale);
			g.drawLine( (int)imageTransform.getTranslateX() , sy , (int)(imageTransform.getTranslateX() + imageWidth * scale) , sy );
		}
	}
}
