/*
 * Holds the graphics and the time a track draws with; both are set once at construction and read
 * directly as public fields.
 */
package jp.lanlanex.movie.scene;

import java.awt.Graphics2D;

import jp.lanlanex.movie.core.MvTime;

/**
 * Where a track draws itself: the graphics (placed at the scene's origin) and the time.
 */
public class ViewContext {
	public final Graphics2D g;
	public final MvTime time;

	public ViewContext( Graphics2D aG, MvTime aTime ){
		g = aG;
		time = aTime;
	}
}
