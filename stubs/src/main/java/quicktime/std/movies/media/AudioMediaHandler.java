// Stand-in for QuickTime's sound media handler (QuickTime is not on these machines): it keeps the
// bands and settings it is given; with no sound playing, every band reads 0.
package quicktime.std.movies.media;

public class AudioMediaHandler extends MediaHandler {
	MediaEQSpectrumBands bands;
	boolean metering;
	float balance;

	public void setSoundEqualizerBands( MediaEQSpectrumBands aBands ){
		this.bands = aBands;
	}

	public void setSoundLevelMeteringEnabled( boolean b ){
		this.metering = b;
	}

	public void setBalance( float aBalance ){
		this.balance = aBalance;
	}

	public int[] getSoundEqualizerBandLevels( int aCount ){
		return new int[aCount];
	}
}
