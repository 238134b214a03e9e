/*
 * canUndo and canRedo here read undoable and redoable, which the subclass must keep up to date;
 * the base's done and undone are not used.
 */
package jp.lanlanex.ui.undo;

/**
 * An edit that keeps an object's state: undoable and redoable say which way it may go now.
 */
public abstract class ObjectUndoEdit extends UndoableEditBase {
	protected boolean undoable;
	protected boolean redoable;

	protected ObjectUndoEdit( String name ){
		super( name );
	}

	public boolean canUndo(){
		return alive && undoable;
	}

	public boolean canRedo(){
		return alive && redoable;
	}

	/** Tells the listeners; modified is true once undone. */
	protected void fireStateChanged( boolean modified ){
		// Goes through setModified, which fires the listeners.
		setModified( modified );
	}
}
