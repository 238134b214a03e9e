/*
 * Abstract access to a program's open scene documents and its main frame.
 */
package jp.lanlanex.movie.core;

import java.awt.Frame;

/**
 * Opens a program's scene documents in its main window.
 */
public abstract class MvController {
	public abstract MvDoc[] getDocs();

	public abstract Frame getFrame();
}
