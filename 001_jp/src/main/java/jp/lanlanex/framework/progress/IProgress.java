package jp.lanlanex.framework.progress;

/**
 * What a long task reports its steps to.
 */
public interface IProgress {
	void begin( int aTotal, String aLabel, boolean aCancelable );

	void advance( int aSteps );

	void setIndeterminate( boolean b );

	void finish();
}
