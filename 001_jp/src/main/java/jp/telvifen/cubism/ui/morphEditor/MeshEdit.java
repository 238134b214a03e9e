/*
 * An undoable step holding the mesh snapshots from before and after a change; the canvas puts back
 * whichever one applies.
 */
package jp.telvifen.cubism.ui.morphEditor;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import jp.lanlanex.ui.undo.UndoableEditBase;

/**
 * One step of the mesh editor: the meshes before and after it.
 */
class MeshEdit extends UndoableEditBase
{
	final MorphCanvas canvas ;
	final MeshState before ;
	final MeshState after ;

	MeshEdit(MorphCanvas canvas, MeshState before, MeshState after) {
		super("CUBI-0514") ;
		this.canvas = canvas ;
		this.before = before ;
		this.after = after ;
	}

	@Override
	public void undo() throws CannotUndoException {
		super.undo() ;
		// The canvas restore also clears the selection and resets its baseline, so undoing does
		// not itself record a new step.
		canvas.restore(before) ;
	}

	@Override
	public void redo() throws CannotRedoException {
		super.redo() ;
		canvas.restore(after) ;
	}
}
