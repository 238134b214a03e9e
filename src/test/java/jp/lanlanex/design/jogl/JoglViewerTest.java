package jp.lanlanex.design.jogl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLEventListener;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class JoglViewerTest {

	static void drag( JoglViewer v , int x , int y , long when ) throws Exception {
		SwingUtilities.invokeAndWait( () -> v.getCanvas().dispatchEvent(
				new MouseEvent( v.getCanvas() , MouseEvent.MOUSE_DRAGGED , when , InputEvent.BUTTON1_DOWN_MASK , x , y , 0 , false ) ) );
	}

	@Test
	public void opensWithGlAndItsCameraPropertiesFollowADrag() throws Exception {
		JoglViewer v = JoglViewer.createViewer( null );
		CompletableFuture<Boolean> smooth = new CompletableFuture<Boolean>();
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
		SwingUtilities.invokeAndWait( () -> v.getCanvas().display() );
		assertTrue( smooth.get( 10 , TimeUnit.SECONDS ) );

		long now = System.currentTimeMillis();
		drag( v , 100 , 100 , now );
		drag( v , 130 , 110 , now + 20 );
		drag( v , 140 , 125 , now + 40 );
		assertEquals( 25.0 , v.yawProperty.getValue() , 0 );
		assertEquals( 40.0 , v.pitchProperty.getValue() , 0 );
		assertEquals( 25.0 , v.yaw , 0 );
		drag( v , 140 , 125 , now + 2000 );
		drag( v , 140 , 425 , now + 2020 );
		assertEquals( -35.0 , v.yawProperty.getValue() , 0 );
		assertTrue( v.getCanvas().isShowing() );
	}
}
