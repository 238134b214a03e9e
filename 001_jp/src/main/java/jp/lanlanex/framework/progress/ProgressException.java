package jp.lanlanex.framework.progress;

/**
 * A task under progress could not go on.
 */
public class ProgressException extends Exception {

	public ProgressException( String message ) {
		super( message );
	}
}
