/*
 * Selects how applyToModel sets the draw order of new meshes: spread by layer position, or a fixed
 * 500.
 */
package jp.telvifen.cubism.ui.morphtool;

public enum LayerDrawOrder {
    SET_AS_500,
    AUTO,
}
