/*
 * Draws the selected layout page as shown, with a frame in the page colour. It then draws each
 * item's mesh, mapped from layer pixels to page pixels by that item's relative affine. The item
 * selected in the layout view is also framed in orange. Tools come from a MorphToolFactory built
 * for the same host.
 */
package jp.telvifen.cubism.ui.morphtool;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import jp.lanlanex.framework.tool.Tool;
import jp.lanlanex.framework.tool.ToolEvent;
import jp.lanlanex.graphics.canvas.GraphicsCanvas;
import jp.lanlanex.mesh.data.MeshData;
import jp.telvifen.type_editor.LDAffineTransform;

/**
 * Shows the selected layout page with the meshes of its layers; the item marked in the layout
 * view is framed.
 */
public class MorphCanvas extends GraphicsCanvas {
	final MorphToolHost host;
	final MorphToolFactory factory;

	MorphCanvas( MorphToolHost aHost ){
		this.host = aHost;
		this.factory = new MorphToolFactory( aHost );
	}

	@Override
	protected Tool createTool( ToolEvent event ){
		return factory.createTool( event );
	}

	@Override
	protected void paintCanvas( Graphics2D g ){
		// With no pages there is nothing to draw, and no page is selected.
		if( host.layoutModel.getTextures().length == 0 ) return;
		LayoutTexture page = host.layoutModel.getSelectedTexture();
		g.drawImage( page.getRenderedImage(), 0, 0, null );
		// Divides by the view scale so lines keep about the same width on screen. At a scale of
		// 0.5 the line is 2 page pixels wide. The 0.01 floor keeps a zero or tiny scale from
		// making the width unbounded.
		float line = (float)( 1 / Math.max(0.01, getViewAffine().getScaleX()) );
		g.setStroke( new BasicStroke(line * 2) );
		g.setColor( page.color );
		g.drawRect( 0, 0, page.getSize(), page.getSize() );
		g.setStroke( new BasicStroke(line) );
		Object marked = host.layoutModel.getLayoutView().getSelectedValue();
		for( LayoutItem item : page.getItems() ){
			LDAffineTransform t = item.getRelativeAffine();
			if( item == marked ){
				g.setColor( Color.ORANGE );
				// Framed before its mesh is drawn, so the mesh lines sit over the orange frame.
				g.draw( item.getPageBounds() );
			}
			MeshData mesh = item.getMesh();
			if( mesh == null ) continue;
			g.setColor( page.color );
			Point2D[] p = mesh.getPoints();
			int[] links = mesh.getLinks();
			// Links are index pairs: entries i and i+1 are the two ends of one edge. An odd final
			// entry would fall outside this loop's reads only if links.length is even.
			for( int i = 0 ; i < links.length ; i += 2 ){
				// Mesh points are in layer pixels, so each one is mapped by t to page pixels
				// before it is drawn.
				g.draw( new Line2D.Double(t.transform(p[links[i]], null), t.transform(p[links[i + 1]], null)) );
			}
		}
	}
}
