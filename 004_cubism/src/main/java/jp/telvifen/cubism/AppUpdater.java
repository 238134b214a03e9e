package jp.telvifen.cubism;

/**
 * Brings the modeler's views up to date with the current document's model.
 */
public class AppUpdater {
	public static void updateViews(){
	}

	public static void repaint(){
		if( CubismApp.mainFrame != null ) CubismApp.mainFrame.repaint();
	}
}
