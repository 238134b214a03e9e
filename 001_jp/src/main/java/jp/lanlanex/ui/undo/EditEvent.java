/*
 * An event whose source is the edit that was done, undone or redone; getSource returns it.
 */
package jp.lanlanex.ui.undo;

import java.util.EventObject;

import javax.swing.undo.UndoableEdit;

public class EditEvent extends EventObject {

	public EditEvent( UndoableEdit edit ) {
		super( edit );
	}
}
