/*
 * Tests JoglViewer on a real GL canvas. One test checks that GL initialisation leaves polygon
 * smoothing enabled and that timed drags turn the yaw and pitch properties, with yaw wrapping by
 * 360. The other checks that the background colour button and a JColorChooser change the colour
 * the panel paints. Events and paints run on the event thread through invokeAndWait, so each takes
 * effect before the asserts.
 */
package jp.lanlanex.design.jogl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.awt.event.MouseEvent;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLEventListener;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

import jp.lanlanex.ModalCall;

public class JoglViewerTest {

	static void drag( JoglViewer v , int x , int y , long when ) throws Exception {
		// Sends button 1 held with a given timestamp, so the test controls the time between moves.
		SwingUtilities.invokeAndWait( () -> v.getCanvas().dispatchEvent(
				new MouseEvent( v.getCanvas() , MouseEvent.MOUSE_DRAGGED , when , InputEvent.BUTTON1_DOWN_MASK , x , y , 0 , false ) ) );
	}

	@Test
	public void opensWithGlAndItsCameraPropertiesFollowADrag() throws Exception {
		JoglViewer v = JoglViewer.createViewer( null );
		CompletableFuture<Boolean> smooth = new CompletableFuture<Boolean>();
		// The listener records in init whether GL_POLYGON_SMOOTH is on, and the future hands that
		// result to the test thread.
		SwingUtilities.invokeAndWait( () -> v.getCanvas().addGLEventListener( new GLEventListener() {
			public void init( GLAutoDrawable d ) {
				smooth.complete( d.getGL().glIsEnabled( GL2.GL_POLYGON_SMOOTH ) );
			}

			public void display( GLAutoDrawable d ) {
			}

			public void reshape( GLAutoDrawable d , int x , int y , int w , int h ) {
			}

			public void dispose( GLAutoDrawable d ) {
			}
		} ) );
		// Forces a draw, so the context exists and init has run.
		SwingUtilities.invokeAndWait( () -> v.getCanvas().display() );
		assertTrue( smooth.get( 10 , TimeUnit.SECONDS ) );

		long now = System.currentTimeMillis();
		drag( v , 100 , 100 , now );
		drag( v , 130 , 110 , now + 20 );
		drag( v , 140 , 125 , now + 40 );
		// The moves sum to 30 + 10 = 40 across and 10 + 15 = 25 down. The test expects yaw to
		// follow the vertical total, 25, and pitch the horizontal total, 40.
		assertEquals( 25.0 , v.yawProperty.getValue() , 0 );
		assertEquals( 40.0 , v.pitchProperty.getValue() , 0 );
		assertEquals( 25.0 , v.yaw , 0 );
		// After a two-second pause the same point adds no move. The 300 pixels down then carry yaw
		// from 25 to 325, expected as -35 (360 less), and the mirrored drag gives -335, which
		// wraps to 25.
		drag( v , 140 , 125 , now + 2000 );
		drag( v , 140 , 425 , now + 2020 );
		assertEquals( -35.0 , v.yawProperty.getValue() , 0 );
		drag( v , 140 , 425 , now + 4000 );
		drag( v , 140 , 125 , now + 4020 );
		assertEquals( "-335 wraps to 25" , 25.0 , v.yawProperty.getValue() , 0 );
		assertTrue( v.getCanvas().isShowing() );
	}

	/** The panel's pixel (10, 10) as it paints itself. */
	static int pixel( JoglViewer v ) throws Exception {
		BufferedImage image = new BufferedImage( 20 , 20 , BufferedImage.TYPE_INT_RGB );
		SwingUtilities.invokeAndWait( () -> v.getCanvas().paint( image.getGraphics() ) );
		return image.getRGB( 10 , 10 ) & 0xffffff;
	}

	/** The first showing component of the type, within windows of the given owner when there is one. */
	static <C> C find( Class<C> type , String text , Window owner ) throws Exception {
		for( int i = 0 ; i < 200 ; i++ ) {
			for( Window w : Window.getWindows() ) {
				// Skips hidden windows and, when an owner is given, windows that owner does not
				// own.
				if( !w.isShowing() || owner != null && w.getOwner() != owner ) continue;
				for( C c : ModalCall.find( w , type ) ) {
					// The JButton cast runs only when text is given, so a null text finds any
					// type, such as the JColorChooser.
					if( text == null || text.equals( ((JButton)c).getText() ) ) return c;
				}
			}
			Thread.sleep( 50 );
		}
		throw new AssertionError( "no " + text );
	}

	@Test
	public void thePanelIsClearedToTheBackgroundItsPropertySets() throws Exception {
		JoglViewer v = JoglViewer.createViewer( null );
		// The colour button shows the background as an ARGB hex string, which is white at first.
		JButton colour = find( JButton.class , "#FFFFFFFF" , SwingUtilities.getWindowAncestor( v.getCanvas() ) );
		assertEquals( 0xffffff , pixel( v ) );
		// Uses invokeLater because the click opens a modal chooser that blocks until it is closed.
		SwingUtilities.invokeLater( colour::doClick );
		JColorChooser chooser = find( JColorChooser.class , null , null );
		SwingUtilities.invokeAndWait( () -> chooser.setColor( new Color( 0x336699 ) ) );
		// Looks up the OK button by the look and feel's own text, so the test does not depend on
		// the locale.
		find( JButton.class , UIManager.getString( "ColorChooser.okText" ) , null ).doClick();
		assertEquals( 0x336699 , pixel( v ) );
	}
}
