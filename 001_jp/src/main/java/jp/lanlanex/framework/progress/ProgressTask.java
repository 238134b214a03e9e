package jp.lanlanex.framework.progress;

/**
 * A long task run by ProgressRunner off the event thread, reporting as it goes.
 */
public abstract class ProgressTask {

	public abstract void run( IProgress progress );
}
