/*
 * The work that ProgressRunner.run executes on its background thread, reporting to the progress it
 * is given.
 */
package jp.lanlanex.framework.progress;

public abstract class ProgressTask {
	public abstract void execute( IProgress progress );
}
