/*
 * Tests how Model.verify treats source images, using a small ISourceImage stub whose duplicate
 * relation is set by hand. One test checks that a texture region taken from a duplicate is moved
 * to the master's region of the same index, and that the duplicate is dropped. The other checks
 * that an unused image is named in a question, and that answering No keeps it, even on the next
 * verify.
 */
package jp.telvifen.cubism.ui.morphEditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

import jp.lanlanex.model3Dp.Model;
import jp.telvifen.cubism.CubismAppTest;
import jp.telvifen.cubism.ui.morphEditor.source.ISourceImage;
import jp.telvifen.cubism.ui.morphEditor.source.ISourceRegion;

public class ModelVerifyTest {
	@BeforeClass
	public static void setUp() throws Exception {
		CubismAppTest.startModeler();
	}

	/**
	 * Each of the two regions is a lambda that returns this image. isDuplicateOf(other) is true
	 * when other's master is this image, and it casts, so only stubs may be passed.
	 */
	static class SourceImage implements ISourceImage {
		final String name;
		final ISourceRegion[] regions = new ISourceRegion[2];
		SourceImage master;

		SourceImage( String name ) {
			this.name = name;
			for( int i = 0 ; i < regions.length ; i++ ) regions[i] = () -> this;
		}

		public String getName() { return name; }
		public boolean isDuplicateOf( ISourceImage other ) { return ((SourceImage) other).master == this; }
		public ISourceRegion[] getSourceRegions() { return regions; }
	}

	@Test
	public void verifyMovesADuplicatesRegionToTheMastersRegionOfTheSameIndex() {
		// b is a's duplicate, and the texture uses a.regions[0] and b.regions[1], so verify must
		// leave it with a.regions[0] and a.regions[1], and only a among the source images.
		SourceImage a = new SourceImage( "a" ), b = new SourceImage( "b" );
		b.master = a;
		Model model = Model.create();
		TextureManager tm = model.getTextureManager();
		tm.setSourceImages( Arrays.asList( a , b ) );
		TextureImage texture = new TextureImage( null );
		texture.sourceRegions.addAll( Arrays.asList( a.regions[0] , b.regions[1] ) );
		tm.getTextureImages().add( texture );
		model.verify();
		assertArrayEquals( a.regions , texture.getSourceRegions() );
		assertArrayEquals( new ISourceImage[] { a } , tm.getSourceImages() );
	}

	@Test
	public void verifyNamesTheUnusedImagesItOffersToRemoveAndKeepsThemOnNoAndOnTheNextVerify() throws Exception {
		SourceImage unused = new SourceImage( "unused-image" );
		Model model = Model.create();
		model.getTextureManager().setSourceImages( Arrays.asList( (ISourceImage) unused ) );
		// Queued because verify shows a modal question; the test polls up to about ten seconds for
		// a dialog holding a JOptionPane.
		SwingUtilities.invokeLater( model::verify );
		JOptionPane pane = null;
		for( int i = 0 ; pane == null && i < 200 ; i++ ) {
			Thread.sleep( 50 );
			for( Window w : Window.getWindows() ) {
				if( w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent( 0 ) instanceof JOptionPane ) pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent( 0 );
			}
		}
		assertNotNull( pane );
		assertTrue( String.valueOf( pane.getMessage() ).contains( "unused-image" ) );
		noButton( pane ).doClick();
		SwingUtilities.invokeAndWait( () -> { } );
		assertArrayEquals( new ISourceImage[] { unused } , model.getTextureManager().getSourceImages() );
		// invokeAndWait here would not return while a modal question stayed open, so this also
		// checks that the second verify keeps the image without asking again.
		SwingUtilities.invokeAndWait( model::verify );
		assertArrayEquals( new ISourceImage[] { unused } , model.getTextureManager().getSourceImages() );
	}

	static JButton noButton( java.awt.Container c ) {
		for( java.awt.Component child : c.getComponents() ) {
			// The No button is found by the look and feel's own text for it, recursing into nested
			// containers; null when absent.
			if( child instanceof JButton && UIManager.getString( "OptionPane.noButtonText" ).equals( ((JButton) child).getText() ) ) return (JButton) child;
			if( child instanceof java.awt.Container && noButton( (java.awt.Container) child ) != null ) return noButton( (java.awt.Container) child );
		}
		return null;
	}
}
