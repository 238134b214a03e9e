/*
 * Works in two steps in a fixed order: prepare paints the full-size picture and save scales and
 * encodes it. save needs prepare first, or picture is still null.
 */
package jp.telvifen.cubism.net.app.upload;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import jp.lanlanex.design.layer.ImageCanvas;
import jp.lanlanex.graphics.ImageScaler;
import jp.lanlanex.graphics.ImageUtil;
import jp.lanlanex.graphics.color.index.IndexedPalette;
import jp.lanlanex.graphics.gif.GifEncoder;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.util.SizeUtil;
import jp.telvifen.cubism.ui.morphEditor.TextureImage;

/**
 * Makes the upload's thumbnail from the model: a picture of its canvas, shrunk to 140 px and
 * saved as a GIF. The renderer is not in the build, so the picture is the model's textures drawn
 * over the white canvas.
 */
class ThumbnailMaker {

	final Model model;

	BufferedImage picture;

	ThumbnailMaker(Model model) {
		this.model = model;
	}

	boolean prepare(Window owner) {
		ImageCanvas canvas = model.getCanvas();
		// A new RGB image starts black, so it is filled white before the textures are drawn.
		picture = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
		ImageUtil.fill(picture, 0xffffffff);
		Graphics2D g = picture.createGraphics();
		for (TextureImage t : model.getTextureManager().getTextureImages()) {
			// Each texture is stretched over the whole canvas, with later ones drawn over earlier
			// ones.
			g.drawImage(t.getImage(), 0, 0, canvas.getWidth(), canvas.getHeight(), null);
		}
		g.dispose();
		// Always reports success.
		return true;
	}

	void save(File file) throws IOException {
		Dimension d = SizeUtil.fitWithin(picture.getWidth(), picture.getHeight(), 140, 140);
		BufferedImage small = ImageScaler.scale(picture, d.width, d.height);
		// A palette of at most 256 colours is built from this one image, because GIF needs indexed
		// colour.
		IndexedPalette palette = IndexedPalette.create(new BufferedImage[] { small }, 256, false);
		GifEncoder enc = new GifEncoder(file, palette);
		// Writes a single frame.
		enc.addFrame(palette.toIndexed(small), 0, 0, 0);
		enc.finish();
	}
}
