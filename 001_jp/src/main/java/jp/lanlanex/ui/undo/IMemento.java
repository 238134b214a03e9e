/*
 * getMemento returns a snapshot of the state and setMemento restores from one; both may throw
 * UndoException.
 */
package jp.lanlanex.ui.undo;

/**
 * An object whose state undo keeps as a memento and puts back from it.
 */
public interface IMemento {
	Object getMemento() throws UndoException;

	void setMemento( Object memento ) throws UndoException;
}
