/*
 * Resolves ids to the deformer an item is placed on, and paints a model's texture images into a
 * new ARGB image. findElement picks its path by the id's type: drawn-mesh ids go through the draw
 * creators, and everything else goes through findCreator. Either way, an unknown id yields an
 * Element with a null parent, so callers cannot tell "not found" from "at the top".
 */
package jp.lanlanex.model3Dp;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import jp.lanlanex.framework.ID;
import jp.lanlanex.model3Dp.parts.base.creator.IBaseDataCreator;
import jp.lanlanex.model3Dp.parts.draw.creator.DrawDataCreator;
import jp.telvifen.cubism.ui.morphEditor.TextureManager;

/**
 * Finds the deformers of a model by id. renderImage is a stand-in for the model renderer (OpenGL,
 * not on these machines): it draws the model's texture images, one over the other, scaled from
 * the model's canvas to the size asked.
 */
public class BaseDataLookup {

	/** Where an id stands in the model: the deformer it is placed on. */
	public static class Element {
		final IDa parent;

		Element( IDa aParent ){
			this.parent = aParent;
		}

		/** The deformer's id, or null at the top. */
		public IDa getParent(){
			return parent;
		}
	}

	public static Element findElement( Model aModel, ID anId ){
		if( anId instanceof IDa.DrawData ){
			DrawDataCreator d = ModelUtils.findDrawDataCreator( aModel, (IDa.DrawData)anId );
			return new Element( d == null ? null : d.getParentId() );
		}
		// An id that is not an IDa becomes null, which findCreator turns into a null creator.
		IBaseDataCreator c = findCreator( aModel, anId instanceof IDa ? (IDa)anId : null );
		return new Element( c == null ? null : c.getParentId() );
	}

	/** The deformer of the id, or null. */
	public static IBaseDataCreator findCreator( Model aModel, IDa anId ){
		// instanceof is false for null, so a null id returns null without searching.
		return anId instanceof IDa.BaseData ? ModelUtils.findBaseDataCreator( aModel, (IDa.BaseData)anId ) : null;
	}

	public static BufferedImage renderImage( Model aModel, int aWidth, int aHeight ){
		BufferedImage img = new BufferedImage( aWidth, aHeight, BufferedImage.TYPE_INT_ARGB );
		Graphics2D g = img.createGraphics();
		g.setRenderingHint( RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR );
		// Without a canvas, the canvas size equals the target size, so the scale is 1 and textures
		// are drawn at their own size.
		double cw = aModel.getCanvas() != null ? aModel.getCanvas().getWidth() : aWidth;
		double ch = aModel.getCanvas() != null ? aModel.getCanvas().getHeight() : aHeight;
		// cw and ch are doubles, so this is not integer division. For example, a 1000x2000 canvas
		// drawn at 250x500 scales both axes by 0.25.
		g.scale( aWidth / cw, aHeight / ch );
		TextureManager tm = aModel.getTextureManager();
		// Images are drawn at the origin in list order, so later textures cover earlier ones. A
		// null texture manager leaves the image fully transparent.
		for( int i = 0 ; tm != null && i < tm.getTextureImages().size() ; i++ ){
			g.drawImage( tm.getTextureImages().get(i).getImage(), 0, 0, null );
		}
		g.dispose();
		return img;
	}
}
