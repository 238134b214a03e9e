package jp.lanlanex.framework.progress;

/**
 * What a long task reports its progress to.
 */
public interface IProgress {

	/**
	 * Begins the task: total steps, the message shown, whether the user may cancel it.
	 */
	void start( int total , String message , boolean cancelable ) throws ProgressException;

	void setIndeterminate( boolean b );

	void finish();
}
