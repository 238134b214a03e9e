/*
 * Builds a sample scene and runs a series of framework calls on it in turn, each on the Swing
 * event thread. main first makes text outlines, a blended colour paint and a scaled gradient. It
 * then opens a window that draws the outlines through the four-cell grid, beside an object
 * inspector and a property viewer. Last, it calls the dialogs and the 3D viewer one by one,
 * printing each result. Drawing reads the fields main fills, so they must be set before open runs.
 */
package jp.lanlanex.example;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import jp.lanlanex.design.color.ColorXs;
import jp.lanlanex.design.jogl.JoglViewer;
import jp.lanlanex.framework.property.PropertyViewer;
import jp.lanlanex.framework.property.objecttree.ObjectViewer;
import jp.lanlanex.graphics.shape.ShapeOutliner;
import jp.lanlanex.graphics.transform.SimpleAffineTransform;
import jp.lanlanex.grid.IGrid;
import jp.lanlanex.grid.compositeGrid.CompositeGrid;
import jp.lanlanex.grid.paint.ColorPaintXs;
import jp.lanlanex.grid.paint.GradientPaintXs;
import jp.lanlanex.movie.quicktime.ReplaceConfirmation;
import jp.lanlanex.ui.fontchooser.FontChooserDialog;
import jp.lanlanex.util.Debug;
import jp.lanlanex.util.OptionDialogs;
import jp.lanlanex.util.UtGui;
import jp.telvifen.type_editor.EditColor;
import jp.telvifen.type_editor.EditPoint;
import jp.telvifen.type_editor.LDAffineTransform;

/**
 * Calls in turn the framework pieces no program calls yet, on values it makes: the outlines of a
 * text shape drawn through a composite grid with the paints, the inspector and the property viewer
 * on them, the number input, the show-once message, the replace confirmation, the font chooser and
 * the 3D viewer. What each returns is printed.
 */
public class FrameworkExample {
	EditPoint[][] outlines;
	/**
	 * Four cells: x 20..320 and 320..520, each split into y 20..170 and 170..420.
	 */
	CompositeGrid grid = new CompositeGrid( new IGrid[][] { { new CellGrid( 20 , 20 , 300 , 150 ) , new CellGrid( 20 , 170 , 300 , 250 ) } ,
			{ new CellGrid( 320 , 20 , 200 , 150 ) , new CellGrid( 320 , 170 , 200 , 250 ) } } );
	ColorPaintXs color;
	GradientPaintXs gradient;

	public static void main( String[] args ) throws Exception {
		Debug.setEnabled( true );
		UtGui.initialize();
		final FrameworkExample ex = new FrameworkExample();
		// At size 1 the glyph outlines come out in units of about one em, which Drawing turns into
		// grid positions.
		Font font = new Font( Font.SERIF , Font.BOLD , 1 );
		ex.outlines = ShapeOutliner.toPolygons( font.createGlyphVector( new FontRenderContext( null , true , true ) , "Ab" ).getOutline() , 0.005 );
		System.out.println( "outlines: " + ex.outlines.length + " polygons" );
		// The blue colour paint taken halfway towards ColorPaintXs.getInstance().
		ex.color = (ColorPaintXs) new ColorPaintXs( new ColorXs( new EditColor( Color.BLUE ) ) ).interpolate( ColorPaintXs.getInstance() , 0.5 );
		// A cyclic orange-to-red gradient running from (0, 0) to (0.1, 0.2).
		GradientPaintXs unit = new GradientPaintXs( new GradientPaint( 0 , 0 , Color.ORANGE , 0.1f , 0.2f , Color.RED , true ) );
		// The transform scales x by 500 and y by 400.
		ex.gradient = (GradientPaintXs) unit.createTransformed( new SimpleAffineTransform( new LDAffineTransform( AffineTransform.getScaleInstance( 500 , 400 ) ) ) );
		final JFrame frame = new JFrame( "Framework example" );
		// invokeAndWait makes sure the frame is built and shown before any dialog that uses it as
		// its parent.
		SwingUtilities.invokeAndWait( () -> ex.open( frame ) );
		call( () -> OptionDialogs.showInputDialog( frame , "0..100" , false , SwingConstants.RIGHT , "50" , 0 , 100 ) );
		call( () -> OptionDialogs.showMessageOnce( "FrameworkExample" , "Example" , "shown once" ) );
		call( () -> ReplaceConfirmation.confirm( frame , new File( "old.txt" ) , new File( "new.txt" ) ) );
		call( () -> FontChooserDialog.showFontDialog( frame , frame.getFont() , null , "Ab" , e -> System.out.println( "font: " + e.getValue() ) ) );
		call( () -> JoglViewer.createViewer( null ) );
	}

	/**
	 * One piece of work that may throw; call prints whatever it returns.
	 */
	interface Step {
		Object run() throws Exception;
	}

	static void call( Step step ) throws Exception {
		// Each step runs on the event thread, and the main thread waits for it. A thrown exception
		// is only printed, so the later steps still run.
		SwingUtilities.invokeAndWait( () -> {
			try {
				System.out.println( "-> " + step.run() );
			} catch( Exception e ) {
				e.printStackTrace();
			}
		} );
	}

	void open( JFrame frame ) {
		PropertyViewer properties = new PropertyViewer();
		// The viewer is made the shared instance before it shows the gradient's paint.
		PropertyViewer.setInstance( properties );
		properties.showProperties( gradient.getPaint( null ) );
		ObjectViewer inspector = ObjectViewer.getInstance();
		// The example itself becomes the inspector's root, so its fields, grid among them, can be
		// browsed.
		inspector.addEntry( "example" , this );
		JSplitPane tools = new JSplitPane( JSplitPane.VERTICAL_SPLIT , inspector.getPanel() , properties );
		tools.setDividerLocation( 420 );
		JSplitPane split = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT , new Drawing() , tools );
		split.setDividerLocation( 560 );
		frame.add( split , BorderLayout.CENTER );
		frame.setSize( 1200 , 700 );
		frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
		frame.setVisible( true );
		// Selected only after the frame is shown. The path goes through this object's grid field.
		inspector.selectPath( "example/grid/grids[1][0]" );
	}

	/** The outlines, spread over the grid (its 0..1 positions), filled with the paints. */
	class Drawing extends JPanel {
		@Override
		protected void paintComponent( Graphics g0 ) {
			super.paintComponent( g0 );
			Graphics2D g = (Graphics2D) g0;
			// The polygons are rebuilt on every paint from the outlines' grid positions.
			for( int i = 0 ; i < outlines.length ; i++ ) {
				Polygon p = new Polygon();
				for( EditPoint e : outlines[i] ) {
					// Glyph x is divided by 1.5. Glyph y, which is negative above the baseline in
					// font coordinates, is moved down by 0.9, putting the baseline at position
					// 0.9.
					double[] at = grid.getTransformedPosition( e.x / 1.5 , e.y + 0.9 , null );
					// Coordinates are truncated to whole pixels.
					p.addPoint( (int) at[0] , (int) at[1] );
				}
				// Even polygons get the colour paint and odd ones the gradient.
				g.setPaint( i % 2 == 0 ? color.getPaint( null ) : gradient.getPaint( null ) );
				g.fill( p );
			}
			g.setColor( Color.GRAY );
			g.setStroke( new BasicStroke( 1 ) );
			// The grey outline shows the grid's overall bounds.
			g.draw( grid.getBounds() );
		}
	}
}
