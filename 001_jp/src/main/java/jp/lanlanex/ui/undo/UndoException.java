package jp.lanlanex.ui.undo;

/**
 * Unchecked, so callers of the undo interfaces need not declare it.
 */
public class UndoException extends RuntimeException {

	public UndoException( String message ) {
		super( message );
	}
}
