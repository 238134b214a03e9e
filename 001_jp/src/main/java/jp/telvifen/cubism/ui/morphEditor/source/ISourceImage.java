/*
 * Declares what the texture code reads from a source image: its name, a duplicate test and its
 * regions.
 */
package jp.telvifen.cubism.ui.morphEditor.source;

/**
 * An image the model's textures are cut from, divided into regions.
 */
public interface ISourceImage {
	String getName();

	boolean isDuplicateOf( ISourceImage anOther );

	ISourceRegion[] getSourceRegions();
}
