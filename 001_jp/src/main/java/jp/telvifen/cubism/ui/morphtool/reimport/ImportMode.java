/*
 * Lists the ways a PSD can go into the model, along with an uninitialised value.
 */
package jp.telvifen.cubism.ui.morphtool.reimport;

/**
 * How a PSD goes into the model: as a new import, or on a reimport laid out freely on the old
 * textures, on new textures, or keeping the old layout.
 */
public enum ImportMode {
	/**
	 * ReimportDialog returns only FREE_LAYOUT or NEW_TEXTURE. The other values come from
	 * elsewhere.
	 */
	NOT_INIT,
	NEW_IMPORT,
	FREE_LAYOUT,
	NEW_TEXTURE,
	KEEP_LAYOUT,
}
