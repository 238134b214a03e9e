/*
 * Keeps a static list of view callbacks. updateViews runs each of them, repaint redraws the main
 * frame, and reset does both after clearing the edit history when asked to.
 */
package jp.telvifen.cubism;

import java.util.ArrayList;

/**
 * Brings the modeler's views up to date with the current document's model.
 */
public class AppUpdater {
	static final ArrayList<Runnable> views = new ArrayList<Runnable>();

	/** A view that rebuilds itself from the current document when run. */
	public static void addView( Runnable aView ){
		views.add( aView );
	}

	public static void updateViews(){
		// Iterates over a copy, so a view that registers another view while it runs does not break
		// the loop with a ConcurrentModificationException.
		for( Runnable view : new ArrayList<Runnable>( views ) ) view.run();
	}

	public static void repaint(){
		if( CubismApp.mainFrame != null ) CubismApp.mainFrame.repaint();
	}

	/**
	 * After a failed edit: the views rebuilt from the model; with clearHistory the document's
	 * edit history is dropped too, as it may no longer match the model.
	 */
	public static void reset( boolean clearHistory ){
		if( clearHistory && CubismApp.instance != null ) CubismApp.instance.getCurrentDocument().getEditHistory().discardAllEdits();
		updateViews();
		repaint();
	}
}
