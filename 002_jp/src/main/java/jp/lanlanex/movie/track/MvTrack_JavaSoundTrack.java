/*
 * Plays a sound file in the movie through a FileResourceRef whose read asks javax.sound for the
 * file's AudioFileFormat. The track's length in frames comes from that format at a fixed FPS. The
 * level curve is measured lazily and kept in soundLevel, which is saved with the track. The file
 * reference is rebuilt from a saved path when the track is read. The track has no picture: its
 * transform is the identity and it is never hit.
 */
package jp.lanlanex.movie.track;

import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.swing.JOptionPane;

import org.jdom.Element;

import i18n.Messages;
import jp.lanlanex.framework.progress.IProgress;
import jp.lanlanex.movie.core.MvTime;
import jp.lanlanex.movie.media.MediaException;
import jp.lanlanex.movie.media.MovieSource;
import jp.lanlanex.movie.quicktime.IMovieSoundLevel;
import jp.lanlanex.movie.quicktime.MovieSoundLevel;
import jp.lanlanex.movie.scene.ViewContext;
import jp.lanlanex.movie.track.resource.FileResourceRef;
import jp.lanlanex.movie.track.resource.ResourceLoadContext;
import jp.lanlanex.util.UtGui;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializer;
import jp.telvifen.type_editor.EditPoint;
import jp.telvifen.type_editor.EditTransform;
import jp.telvifen.type_editor.TrackTransform;

/**
 * A sound track of a .wav file read through javax.sound; as long as the sound at FPS frames a second.
 */
public class MvTrack_JavaSoundTrack extends IMvTrack implements ISoundTrack {
	public static final int FPS = 30;

	transient FileResourceRef soundRef;
	/** The sound's level curve, measured once and saved with the track. */
	IMovieSoundLevel soundLevel;

	public MvTrack_JavaSoundTrack(){
	}

	public MvTrack_JavaSoundTrack( File aFile ) throws Exception {
		name = aFile.getName();
		setSoundFile( aFile );
		soundRef.load( ResourceLoadContext.getInstance() );
		AudioFileFormat f = (AudioFileFormat)soundRef.getData();
		// Seconds times FPS, rounded up, and at least 1. For example, 22050 sample frames at 44100
		// a second is 0.5 s, giving 15 frames. An unknown length (AudioSystem.NOT_SPECIFIED, -1)
		// gives a negative count and so 1.
		duration = Math.max( 1, (int)Math.ceil( f.getFrameLength() / f.getFormat().getFrameRate() * FPS ) );
		initSoundEffect();
	}

	/**
	 * A subclass overrides this to change what the reference reads; read() also calls it, so the
	 * override holds for tracks read from XML as well.
	 */
	void setSoundFile( File f ){
		soundRef = new FileResourceRef( f ){
			protected Object read( File aFile ) throws Exception {
				return AudioSystem.getAudioFileFormat( aFile );
			}
		};
	}

	public File getFile(){
		return soundRef.getPath();
	}

	/** The time's place in the sound, in seconds. */
	public double toSeconds( MvTime time ){
		// The local frame divided by FPS: local frame 45 is 1.5 s.
		return toLocalFrame( time ) / (double)FPS;
	}

	@Override
	public boolean isSoundTrack(){ return true; }

	/** Measures the sound's level the first time; a file javax.sound cannot decode shows why. */
	public IMovieSoundLevel getSoundLevel( IProgress progress ){
		try{
			// Only a null level is measured, so a failed measurement, which leaves it null, is
			// tried again on the next call.
			if( soundLevel == null ) soundLevel = MovieSoundLevel.extract( new MovieSource( getFile() ), progress, Messages.get("MOVI-0038") );
		}
		catch( MediaException e ){
			// After the message, null is returned, since a failure can only happen while the level
			// is still unset.
			JOptionPane.showMessageDialog( UtGui.getDefaultFrame(), e.getMessage() );
		}
		return soundLevel;
	}

	@Override
	public Object copy(){
		MvTrack_JavaSoundTrack t = new MvTrack_JavaSoundTrack();
		t.copyFrom( this, true );
		// The copy shares this track's file reference and level object instead of reading the file
		// again.
		t.soundRef = soundRef;
		t.soundLevel = soundLevel;
		return t;
	}

	@Override
	public TrackTransform getTransform( MvTime time ){
		return new TrackTransform( new EditTransform() );
	}

	@Override
	public TrackTransform getTransformWith( MvTime time, EditTransform transform ){
		return new TrackTransform( transform );
	}

	@Override
	public boolean hitTestPoint( MvTime time, EditPoint global ){
		return false;
	}

	@Override
	public void render( ViewContext vc ){
	}

	@Override
	protected void refresh(){
		setDirty( false );
	}

	@Override
	public void invalidate(){
		setDirty( true );
	}

	@Override
	public void read( XmlDeserializer des, Element e ){
		super.read( des, des.getSuperElement(e) );
		// The path is set before loadResource so the reference knows which file to find; the saved
		// level is taken as it is, not measured again.
		setSoundFile( new File( (String)des.readObject( e, "soundPath" ) ) );
		soundLevel = (IMovieSoundLevel)des.readObject( e, "soundLevel" );
		try{
			loadResource( des, soundRef );
		}
		catch( jp.lanlanex.framework.progress.ProgressException ex ){
			// A canceled load is passed on as an XmlException, so the caller of the read sees it
			// as a failed read.
			throw new jp.lanlanex.xml.serialize.XmlException( "canceled", ex );
		}
	}

	@Override
	public void write( XmlSerializer ser, Element e ){
		super.write( ser, ser.createSuperElement(e) );
		ser.writeObject( e, "soundPath", soundRef.getPath().getPath() );
		ser.writeObject( e, "soundLevel", soundLevel );
	}
}
