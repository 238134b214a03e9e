/*
 * Receives a long computation's progress in named, counted groups and is asked through
 * checkCanceled or isCanceled whether to go on.
 */
package jp.lanlanex.framework.progress;

/**
 * Told how a long computation goes, in groups of counted steps, and asked whether to go on.
 */
public interface ProgressListener {
	void checkCanceled() throws CancelException;

	void startGroup( int index, String name, boolean isOuter );

	void endGroup();

	void setTotal( int total );

	void setProgress( int count );

	void updateCount( int count );

	void finished();

	void failed( boolean canRetry );

	void showMessage( String message );

	boolean isCanceled();
}
