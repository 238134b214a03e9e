/*
 * Lets a viewed value supply the preview image shown when its node is single-clicked.
 */
package jp.lanlanex.framework.property.objecttree;

import java.awt.image.BufferedImage;

public interface ImageSource {
	BufferedImage toImage();
}
