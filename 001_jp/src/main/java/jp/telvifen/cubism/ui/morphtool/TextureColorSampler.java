/*
 * Samples colours from the target's texture at image coordinates scaled to the texture's
 * resolution. It returns the RGB value without alpha, or −1 for a point outside the texture or a
 * pure white pixel.
 */
package jp.telvifen.cubism.ui.morphtool;

import java.awt.image.BufferedImage;

import jp.telvifen.type_editor.image.LDImage;
import jp.lanlanex.mesh.data.ColorSampler;

public class TextureColorSampler implements ColorSampler {
	transient BufferedImage texture;
	transient double scale;
	transient int textureId;
	transient int width, height;

	TextureColorSampler(EditTarget target) {
		LDImage desImage = target.getImage();
		this.textureId = target.getTextureId();
		this.texture = target.getTexture();

		// The texture-to-image width ratio. For example, a 2048 texture over a 1024 image gives
		// 2.0, so (10, 10) samples (20, 20); the +0.5 below rounds to the nearest pixel.
		this.scale = (double) texture.getWidth() / desImage.getWidth();

		this.width = texture.getWidth();
		this.height = texture.getHeight();
	}

	@Override
	public int sampleColor(int x, int y) {
		int px = (int) (x * scale + 0.5);
		int py = (int) (y * scale + 0.5);
		if (px >= 0 && py >= 0 && px < width && py < height) {

			int color = texture.getRGB(px, py);
			// Alpha is dropped, and white then maps to −1, the same value as an out-of-range
			// point.
			color = color & 0x00ffffff;

			if (color == 0x00ffffff) {
				color = -1;
			}
			return color;
		} else {
			return -1;
		}
	}

	@Override
	public int getTextureId() {
		// The id taken from the target when this sampler was built.
		return textureId;
	}
}
