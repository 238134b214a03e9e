package jp.lanlanex.framework.progress;

public class ProgressUtil {
	/**
	 * @return the given progress, or for null one that reports nowhere
	 */
	public static IProgress wrap( IProgress aProgress ){
		if( aProgress != null ){
			return aProgress;
		}
		return new IProgress(){
			public void start( int aTotal, String aLabel, boolean aCancelable ){
			}

			public void advance( int aSteps ){
			}

			public void setIndeterminate( boolean b ){
			}

			public void finish(){
			}
		};
	}
}
