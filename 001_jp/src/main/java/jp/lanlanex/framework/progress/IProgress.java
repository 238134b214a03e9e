package jp.lanlanex.framework.progress;

/**
 * What a long task reports its steps to; a step after the user cancelled throws.
 */
public interface IProgress {
	void start( int total , String message , boolean cancelable ) throws ProgressException;

	void advance( int steps ) throws ProgressException;

	void setIndeterminate( boolean b );

	void finish();
}
