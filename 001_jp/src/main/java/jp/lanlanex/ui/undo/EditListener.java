/*
 * Receives the EditEvent from UndoableEditBase.fireEdit, once per listener per call.
 */
package jp.lanlanex.ui.undo;

import java.util.EventListener;

/** Told when an edit is done, undone or redone. */
public interface EditListener extends EventListener {
	void editPerformed( EditEvent e );
}
