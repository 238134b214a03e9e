/*
 * Lets code accept a null progress without checking for null each time it reports.
 */
package jp.lanlanex.framework.progress;

public class ProgressUtil {
	/**
	 * @return the given progress, or for null one that reports nowhere
	 */
	public static IProgress wrap( IProgress aProgress ){
		if( aProgress != null ){
			return aProgress;
		}
		// None of these methods declares ProgressException, so reporting here never throws.
		return new IProgress(){
			public void start( int aTotal, String aLabel, boolean aCancelable ){
			}

			public void advance( int aSteps ){
			}

			public void setValue( int aValue ){
			}

			public void setMessage( String aMessage ){
			}

			public void beginSubTask( int aSteps ){
			}

			public void endSubTask(){
			}

			public void setIndeterminate( boolean b ){
			}

			public void finish(){
			}
		};
	}
}
