/*
 * Is the common view of a texture page that the morph tools edit: the laid-out page image, the
 * page as shown, the page as sampled, its index, and its placed layers.
 */
package jp.telvifen.cubism.ui.morphtool;

import java.awt.image.BufferedImage;

import jp.telvifen.type_editor.image.LDImage;

/**
 * A texture page the tools work on: the page as laid out, as shown, and as sampled for meshes.
 */
interface EditTarget {
	LDImage getImage();

	int getTextureId();

	BufferedImage getTexture();

	BufferedImage getRenderedImage();

	MappedLayer[] getMappedLayers();
}
