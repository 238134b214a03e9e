/*
 * An UndoManager with two helpers that act only on this package's edit types and ignore other
 * edits. While an unended GroupEdit is the last edit, UndoManager's addEdit hands it later edits,
 * so they join the group.
 */
package jp.lanlanex.ui.undo;

import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * A document's undo history. An edit may be added while it still takes edits (a GroupEdit):
 * endEdit ends it, fireEdit tells its listeners.
 */
public class EditHistory extends UndoManager {

	public void endEdit( UndoableEdit edit ) {
		if( edit instanceof GroupEdit ) ( (GroupEdit)edit ).end();
	}

	public void fireEdit( UndoableEdit edit ) {
		if( edit instanceof UndoableEditBase ) ( (UndoableEditBase)edit ).fireEdit();
	}
}
