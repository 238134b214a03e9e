/*
 * Collects edits while in progress. Once ended, it undoes them in reverse order and redoes them in
 * order; the base class then flips its state and tells its listeners once.
 */
package jp.lanlanex.ui.undo;

import java.util.ArrayList;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

/** Edits undone and redone as one; it takes edits until it is ended. */
public class GroupEdit extends UndoableEditBase {
	final ArrayList<UndoableEdit> edits = new ArrayList<UndoableEdit>();
	boolean inProgress = true;

	public GroupEdit( String name ) {
		super( name );
	}

	@Override
	public boolean addEdit( UndoableEdit anEdit ) {
		// After end, the group refuses edits, so an UndoManager keeps later ones as separate
		// steps.
		if( !inProgress ) return false;
		edits.add( anEdit );
		return true;
	}

	public int getEditCount() {
		return edits.size();
	}

	public void end() {
		inProgress = false;
	}

	@Override
	public boolean canUndo() {
		// An unfinished group can be neither undone nor redone.
		return !inProgress && super.canUndo();
	}

	@Override
	public boolean canRedo() {
		return !inProgress && super.canRedo();
	}

	@Override
	public void undo() throws CannotUndoException {
		if( !canUndo() ) throw new CannotUndoException();
		// Reverse order, so each edit is undone against the state it left behind.
		for( int i = edits.size() - 1 ; i >= 0 ; i-- ) edits.get( i ).undo();
		super.undo();
	}

	@Override
	public void redo() throws CannotRedoException {
		if( !canRedo() ) throw new CannotRedoException();
		for( UndoableEdit e : edits ) e.redo();
		super.redo();
	}

	@Override
	public void die() {
		for( int i = edits.size() - 1 ; i >= 0 ; i-- ) edits.get( i ).die();
		super.die();
	}
}
