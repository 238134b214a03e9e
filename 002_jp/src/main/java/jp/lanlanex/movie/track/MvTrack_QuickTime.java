/*
 * Plays a media file whose length the caller gives instead of deriving it from an audio format;
 * its reference keeps the File itself as its data. Because the parent's read() calls setSoundFile,
 * tracks read from XML keep this reader too. copy is overridden so that a copy stays of this
 * class.
 */
package jp.lanlanex.movie.track;

import java.io.File;

import jp.lanlanex.movie.track.resource.FileResourceRef;
import jp.lanlanex.movie.track.resource.ResourceLoadContext;

/**
 * A sound track of a media file of the other kinds the animator takes (.mov, .avi, .mp3, .mp4),
 * which QuickTime plays; as long as it is made. Its sound level is read as for a .wav.
 */
public class MvTrack_QuickTime extends MvTrack_JavaSoundTrack {
	public MvTrack_QuickTime(){
	}

	public MvTrack_QuickTime( File aFile, int aDuration ) throws Exception {
		name = aFile.getName();
		duration = aDuration;
		setSoundFile( aFile );
		soundRef.load( ResourceLoadContext.getInstance() );
		initSoundEffect();
	}

	@Override
	void setSoundFile( File f ){
		soundRef = new FileResourceRef( f ){
			protected Object read( File aFile ){
				return aFile;
			}
		};
	}

	@Override
	public Object copy(){
		MvTrack_QuickTime t = new MvTrack_QuickTime();
		t.copyFrom( this, true );
		t.soundRef = soundRef;
		t.soundLevel = soundLevel;
		return t;
	}
}
