/*
 * Selects a scene's document on a plain press and shows its menu on the popup trigger. The trigger
 * is tested on both press and release because platforms raise it on either one.
 */
package jp.lanlanex.movie.ui.scene;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import jp.telvifen.anime.L2DAnimeDoc;

/**
 * A click on a scene's item opens the scene; the popup trigger shows its menu.
 */
class SceneItemMouseListener extends MouseAdapter {
	final SceneListView view;
	final L2DAnimeDoc doc;

	SceneItemMouseListener( SceneListView v, L2DAnimeDoc d ){
		view = v;
		doc = d;
	}

	public void mousePressed( MouseEvent e ){
		if( e.isPopupTrigger() ) view.showDocMenu( e, doc );
		else view.selectDoc( doc );
	}

	public void mouseReleased( MouseEvent e ){
		if( e.isPopupTrigger() ) view.showDocMenu( e, doc );
	}
}
