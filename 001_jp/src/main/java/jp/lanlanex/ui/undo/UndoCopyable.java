/*
 * copy returns a copy of the state and assign restores it; both may throw UndoException.
 */
package jp.lanlanex.ui.undo;

/**
 * An object whose state undo keeps as a copy and puts back by assigning it.
 */
public interface UndoCopyable {
	Object copy() throws UndoException;

	void assign( Object copy ) throws UndoException;
}
