// Stand-in for QuickTime's equalizer band list (QuickTime is not on these machines): the band
// frequencies in Hz.
package quicktime.std.movies.media;

public class MediaEQSpectrumBands {
	final int[] frequencies;

	public MediaEQSpectrumBands( int aCount ){
		this.frequencies = new int[aCount];
	}

	public void setFrequency( int anIndex, int aHz ){
		frequencies[anIndex] = aHz;
	}
}
