/*
 * Lets mesh building read pixels without knowing where the texture is stored.
 */
package jp.lanlanex.mesh.data;

/**
 * Reads the colours of a texture for mesh making.
 */
public interface ColorSampler {
	/**
	 * @return the RGB colour at the pixel, or -1 where there is nothing (outside or empty)
	 */
	int sampleColor( int x, int y );

	int getTextureId();
}
