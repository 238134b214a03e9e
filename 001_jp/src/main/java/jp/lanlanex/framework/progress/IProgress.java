/*
 * Progress reporting for a long task: start sets a step total and a message, advance and setValue
 * move the count, and beginSubTask and endSubTask nest one task's total inside some steps of the
 * enclosing one. finish ends the reporting.
 */
package jp.lanlanex.framework.progress;

/**
 * What a long task reports its steps to; a step after the user cancelled throws.
 */
public interface IProgress {
	void start( int total , String message , boolean cancelable ) throws ProgressException;

	void advance( int steps ) throws ProgressException;

	void setValue( int value ) throws ProgressException;

	void setMessage( String message );

	/**
	 * The next start counts its total within the given steps of this one, until endSubTask.
	 */
	void beginSubTask( int steps );

	void endSubTask();

	void setIndeterminate( boolean b );

	void finish();
}
