package jp.lanlanex.framework.progress;

/**
 * A task under progress could not go on. Unchecked: callers catch it around any progress call.
 */
public class ProgressException extends RuntimeException {

	public ProgressException( String message ) {
		super( message );
	}
}
