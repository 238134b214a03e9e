/*
 * Gives each document its own undo history, made when the document is made. The field is
 * transient, so the history is left out when the document is serialized.
 */
package jp.lanlanex.app;

import jp.lanlanex.ui.undo.EditHistory;

/**
 * A document of a program, with its own undo history.
 */
public abstract class AppDocument {
	protected transient EditHistory undoManager = new EditHistory();

	public EditHistory getUndoManager(){
		return undoManager;
	}
}
