/*
 * Lets loading treat any track file the same way: load it, check whether it is loaded or empty,
 * and ask the user to relocate it.
 */
package jp.lanlanex.movie.track.resource;

import java.io.File;

/**
 * A media file a track uses (a model, a sound), loaded when the scene is read.
 */
public interface IResourceRef {
	boolean isReady();

	void load( ResourceLoadContext ctx ) throws Exception;

	boolean isLoaded();

	boolean isEmpty();

	/** Asks the user for the file's new place; false when skipped. */
	boolean relocate( ResourceLoadContext ctx ) throws Exception;

	File getPath();
}
