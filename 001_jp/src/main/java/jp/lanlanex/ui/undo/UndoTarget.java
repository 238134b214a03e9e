/*
 * getUndoManager gives the history the target's edits go into; setModified marks the document's
 * changed state.
 */
package jp.lanlanex.ui.undo;

/**
 * An object whose edits go into its document's undo history.
 */
public interface UndoTarget {
	EditHistory getUndoManager();

	void setModified( boolean modified );
}
