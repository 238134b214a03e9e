/*
 * Passes every click on a scene item's memo to the item's owner as editMemo for that item's
 * document.
 */
package jp.lanlanex.movie.ui.scene;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on a scene's memo asks for a new memo.
 */
class MemoMouseListener extends MouseAdapter {
	final SceneItemPanel item;

	MemoMouseListener( SceneItemPanel i ){
		item = i;
	}

	public void mouseClicked( MouseEvent e ){
		item.owner.editMemo( item.doc );
	}
}
