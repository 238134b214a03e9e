/*
 * Implements UndoableEdit with a name and a listener list. undo and redo check the state, flip
 * done and undone, and fire an EditEvent; die only marks the edit dead so it can no longer move. A
 * new edit starts done, so it can be undone at once. Subclasses do their work and call super to
 * keep the state and fire.
 */
package jp.lanlanex.ui.undo;

import java.util.ArrayList;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

/**
 * An undoable edit with a name and listeners that are told each time it is done, undone or
 * redone. Subclasses do the work in undo and redo and keep the done/undone state.
 */
public abstract class UndoableEditBase implements UndoableEdit {
	final String name;
	final ArrayList<EditListener> listeners = new ArrayList<EditListener>();
	protected boolean done = true;
	protected boolean undone = false;
	protected boolean alive = true;

	protected UndoableEditBase( String name ) {
		this.name = name;
	}

	public void addEditListener( EditListener l ) {
		listeners.add( l );
	}

	/** Tells the listeners; modified is true while the edit is undone. */
	protected void setModified( boolean modified ) {
		// Fires whatever modified is; the value is not kept here.
		fireEdit();
	}

	public void fireEdit() {
		EditEvent e = new EditEvent( this );
		// Iterating a copy lets a listener add listeners during the call without breaking the
		// loop.
		for( EditListener l : new ArrayList<EditListener>( listeners ) ) l.editPerformed( e );
	}

	public boolean canUndo() {
		return alive && done;
	}

	public boolean canRedo() {
		return alive && undone;
	}

	public void undo() throws CannotUndoException {
		if( !canUndo() ) throw new CannotUndoException();
		done = false;
		undone = true;
		fireEdit();
	}

	public void redo() throws CannotRedoException {
		if( !canRedo() ) throw new CannotRedoException();
		done = true;
		undone = false;
		fireEdit();
	}

	public void die() {
		alive = false;
	}

	public boolean addEdit( UndoableEdit anEdit ) {
		// Never merges, so each edit stays a separate step in an UndoManager.
		return false;
	}

	public boolean replaceEdit( UndoableEdit anEdit ) {
		return false;
	}

	public boolean isSignificant() {
		// Significant, so an UndoManager counts each edit as one undo step.
		return true;
	}

	public String getPresentationName() {
		return name;
	}

	public String getUndoPresentationName() {
		// All three names are the bare name, with no Undo or Redo prefix.
		return name;
	}

	public String getRedoPresentationName() {
		return name;
	}
}
