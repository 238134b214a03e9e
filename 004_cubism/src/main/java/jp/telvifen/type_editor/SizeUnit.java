/*
 * The two units a size can be given in: model units or pixels.
 */
package jp.telvifen.type_editor;

/**
 * The unit a size is entered in.
 */
public enum SizeUnit {
	MODEL_UNIT, PIXEL
}
