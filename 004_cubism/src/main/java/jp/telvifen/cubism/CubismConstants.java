package jp.telvifen.cubism;

/**
 * Fixed values of the modeler.
 */
public class CubismConstants {
	/** The side of a new texture page; the mesh settings are made for it. */
	public static final int DEFAULT_TEXTURE_SIZE = 1024;
}
