/*
 * The checked exception that progress steps throw, for example after a cancel.
 */
package jp.lanlanex.framework.progress;

public class ProgressException extends Exception {
	public ProgressException( String message ) {
		super( message );
	}
}
