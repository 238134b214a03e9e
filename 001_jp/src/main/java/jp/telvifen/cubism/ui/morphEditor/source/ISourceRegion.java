/*
 * Lets any region of a source image name the image it belongs to.
 */
package jp.telvifen.cubism.ui.morphEditor.source;

/**
 * A region of a source image.
 */
public interface ISourceRegion {
	ISourceImage getSourceImage();
}
