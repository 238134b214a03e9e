/*
 * Writes a .wav whose loudness is known and checks that MovieSoundLevel.extract measures it. The
 * result must also survive an XML save and load. A file that Java Sound cannot decode is refused
 * as a plain MovieSource but still yields a level when it comes as a QuickTime source.
 */
package jp.lanlanex.movie.quicktime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;

import jp.lanlanex.movie.media.MediaException;
import jp.lanlanex.movie.media.MovieSource;
import jp.lanlanex.movie.media.qt.QtMovieSource;
import quicktime.std.movies.Movie;
import jp.lanlanex.xml.serialize.SerializeUtil;

public class MovieSoundLevelTest {

	/**
	 * Writes a mono .wav: a second of silence, a second of a 440 Hz tone at half scale (RMS 0.354),
	 * a second of silence.
	 */
	public static File silenceToneSilence() throws Exception {
		// At 22050 samples a second of 16-bit mono, three seconds need 22050 × 3 × 2 = 132300
		// bytes. The array starts zeroed, so the first and last seconds are silence.
		int rate = 22050;
		byte[] pcm = new byte[rate * 3 * 2];
		// Only samples rate to 2·rate − 1, the middle second, get the tone.
		for( int i = rate ; i < rate * 2 ; i++ ){
			short v = (short)( 0.5 * 32767 * Math.sin( 2 * Math.PI * 440 * i / rate ) );
			// The low byte is written first to match the little-endian format below, where
			// bigEndian is false.
			pcm[i * 2] = (byte)v;
			pcm[i * 2 + 1] = (byte)( v >> 8 );
		}
		AudioFormat f = new AudioFormat( rate , 16 , 1 , true , false );
		File file = File.createTempFile( "tone" , ".wav" );
		file.deleteOnExit();
		AudioSystem.write( new AudioInputStream( new ByteArrayInputStream( pcm ) , f , rate * 3 ) , AudioFileFormat.Type.WAVE , file );
		return file;
	}

	@Test
	public void levelIsZeroInSilenceAndTheRmsInTheToneAndIsSaved() throws Exception {
		IMovieSoundLevel level = MovieSoundLevel.extract( new MovieSource( silenceToneSilence() ) , null , "MOVI-0038" );
		assertEquals( 0.0 , level.levelAt( 0.5 ) , 0.0 );
		// A sine with peak 0.5 has an RMS of 0.5/√2 ≈ 0.354.
		assertEquals( 0.354 , level.levelAt( 1.5 ) , 0.01 );
		assertEquals( 0.0 , level.levelAt( 2.5 ) , 0.0 );
		// A time past the end of the 3 s file reads as 0.
		assertEquals( 0.0 , level.levelAt( 3.5 ) , 0.0 );

		File saved = File.createTempFile( "level" , ".xml" );
		saved.deleteOnExit();
		SerializeUtil.save( level , saved );
		IMovieSoundLevel read = (IMovieSoundLevel)SerializeUtil.load( saved );
		// The loaded level must match the original exactly, with no tolerance.
		assertEquals( level.levelAt( 1.5 ) , read.levelAt( 1.5 ) , 0.0 );
		assertEquals( 0.0 , read.levelAt( 0.5 ) , 0.0 );
	}

	@Test
	public void mediaJavaSoundCannotDecodeIsRefusedButPlaysAsAQuickTimeMovie() throws Exception {
		File file = File.createTempFile( "clip" , ".mp3" );
		file.deleteOnExit();
		// Three bytes give Java Sound nothing it can read.
		Files.write( file.toPath() , new byte[] { 1 , 2 , 3 } );
		try{
			MovieSoundLevel.extract( new MovieSource( file ) , null , "MOVI-0038" );
			fail();
		}
		catch( MediaException e ){
			// The refusal carries its message key as the exception message.
			assertEquals( "MOVI-0039" , e.getMessage() );
		}
		// The same bytes given as a QuickTime source still yield a level object.
		assertNotNull( MovieSoundLevel.extract( new QtMovieSource( file , new Movie() ) , null , "MOVI-0038" ) );
	}
}
