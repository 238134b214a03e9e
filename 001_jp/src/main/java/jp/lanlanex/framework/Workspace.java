/*
 * A project folder that is created, together with any missing parents, when the workspace is made.
 */
package jp.lanlanex.framework;

import java.io.File;

/**
 * The folder a program keeps its project in (its scenes, its templates).
 */
public class Workspace {
	final File directory;

	public Workspace( File aDirectory ) {
		directory = aDirectory;
		// Does nothing when the folder already exists.
		directory.mkdirs();
	}

	public File getDirectory() {
		return directory;
	}
}
