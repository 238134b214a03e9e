/*
 * Drives the animator's menus and dialogs to add an eye blink and a lip sync effect to a model
 * track, then checks the effected parameter values at chosen frames, both live and after the
 * project is saved and read back. The tests run in name order because they share one running
 * animator and its project. job2 and job4 use the model track that job1 added. job3 restarts the
 * app before job4 runs. The helpers find a track by class, read a parameter through the track's
 * effect manager, and save then reload the project from ws.
 */
package jp.telvifen.anime;

import static jp.lanlanex.ModalCall.find;
import static jp.telvifen.anime.AnimatorTest.*;
import static jp.telvifen.cubism.CubismAppTest.button;
import static jp.telvifen.cubism.CubismAppTest.waitForWindow;
import static org.junit.Assert.*;

import java.awt.Window;
import java.lang.reflect.Field;

import javax.swing.JComboBox;
import javax.swing.JProgressBar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import jp.lanlanex.movie.effect.AttrID;
import jp.lanlanex.movie.effect.attr.IMvAttr;
import jp.lanlanex.movie.quicktime.MovieSoundLevelTest;
import jp.lanlanex.movie.scene.MvScene;
import jp.lanlanex.movie.track.IMvTrack;
import jp.lanlanex.movie.track.MvTrack_JavaSoundTrack;
import jp.lanlanex.movie.track.MvTrack_Live2DModel;

/** Eye blink and lip sync added to a model track from the animator's Edit > Add effect. */
@FixMethodOrder( MethodSorters.NAME_ASCENDING )
public class EyeBlinkLipSyncTest {
	/**
	 * Attribute ids read by more than one test: the left eye in job1, the mouth in job1 and job2.
	 */
	static final AttrID LEFT_EYE = new AttrID( "PARAM_EYE_L_OPEN" );
	static final AttrID MOUTH = new AttrID( "PARAM_MOUTH_OPEN_Y" );

	/**
	 * Delegates to AnimatorTest so that the statically imported app, ws and UI helpers refer to
	 * the same running animator.
	 */
	@BeforeClass
	public static void start() throws Exception {
		AnimatorTest.start();
	}

	@AfterClass
	public static void close() throws Exception {
		AnimatorTest.close();
	}

	/**
	 * Returns the first track whose class matches, or null; waitFor polls this until the menu
	 * command has added the track.
	 */
	static IMvTrack track( MvScene scene , Class<?> type ) {
		for( int i = 0 ; i < scene.getTracks().getTrackCount() ; i++ ) {
			if( type.isInstance( scene.getTracks().getTrack( i ) ) ) return scene.getTracks().getTrack( i );
		}
		return null;
	}

	/**
	 * Finds the model track's attribute with this id, takes its keyed value at the frame and
	 * passes it through the effect manager, so the result includes every effect on the track;
	 * throws AssertionError when the model has no such attribute, and ClassCastException for a
	 * track that is not a model track.
	 */
	static double value( IMvTrack t , AttrID id , int frame ) {
		for( IMvAttr a : ((MvTrack_Live2DModel)t).getAttrs() ) {
			if( a.getId().equals( id ) ) return t.getEffectManager().getValue( id , a.getDouble( frame ) , frame , false , 0 );
		}
		throw new AssertionError( id );
	}

	/** The current scene as the project saves it and the next start reads it. */
	static MvScene reopened() throws Exception {
		// Saving first makes the load read the edits made so far; the loaded project is a separate
		// object from app's, so its values come only from the saved data.
		app.getProject().save();
		return L2DAnimeProject.load( ws ).getCurrentDoc().getMovie();
	}

	@Test
	public void job1EyeBlinkClosesAndOpensTheEyesOverTheFrames() throws Exception {
		menu( "File" , "Add model track…" );
		choose( modelFile( "eyes.cmox" ) );
		waitFor( () -> track( app.getProject().getCurrentDoc().getMovie() , MvTrack_Live2DModel.class ) != null );
		IMvTrack t = track( app.getProject().getCurrentDoc().getMovie() , MvTrack_Live2DModel.class );
		edt( () -> timeline().setCurrentTrack( t ) );
		// The count is taken before the dialog so that waitFor can detect exactly one added
		// effect.
		int effects = t.getEffectManager().getEffects().length;
		menu( "Edit" , "Add effect" , "CUBI-0163" );
		Window d = waitForWindow( "CUBI-0163" );
		JComboBox left = find( d , JComboBox.class ).get( 0 );
		assertEquals( "PARAM_EYE_L_OPEN" , left.getSelectedItem() );
		assertEquals( "PARAM_EYE_R_OPEN" , find( d , JComboBox.class ).get( 1 ).getSelectedItem() );
		// With no left eye parameter chosen, OK must leave the dialog open; the parameter is then
		// chosen again so the second OK is accepted.
		edt( () -> left.setSelectedIndex( -1 ) );
		button( d , "OK" ).doClick();
		assertTrue( "an empty choice is refused" , d.isShowing() );
		edt( () -> left.setSelectedItem( "PARAM_EYE_L_OPEN" ) );
		button( d , "OK" ).doClick();
		waitFor( () -> t.getEffectManager().getEffects().length == effects + 1 );

		// The eyes are open at frames 10, 80 and 91 and closed at 87 and 89, on both the left and
		// the right eye, while the mouth stays at 0.
		assertEquals( 1 , value( t , LEFT_EYE , 10 ) , 0 );
		assertEquals( 0 , value( t , LEFT_EYE , 87 ) , 0 );
		assertEquals( 0 , value( t , new AttrID( "PARAM_EYE_R_OPEN" ) , 89 ) , 0 );
		assertEquals( 1 , value( t , LEFT_EYE , 91 ) , 0 );
		assertEquals( 0 , value( t , MOUTH , 87 ) , 0 );

		IMvTrack read = track( reopened() , MvTrack_Live2DModel.class );
		assertEquals( 0 , value( read , LEFT_EYE , 87 ) , 0 );
		// A copy of the reloaded track must carry the effect too, not only the track that was
		// read.
		assertEquals( 0 , value( (IMvTrack)read.copy() , LEFT_EYE , 87 ) , 0 );
		assertEquals( 1 , value( read , LEFT_EYE , 80 ) , 0 );
	}

	@Test
	public void job2LipSyncOpensTheMouthWhereTheSoundTrackHasATone() throws Exception {
		menu( "File" , "Add sound track…" );
		choose( MovieSoundLevelTest.silenceToneSilence() );
		waitFor( () -> track( app.getProject().getCurrentDoc().getMovie() , MvTrack_JavaSoundTrack.class ) != null );
		// Lip sync goes on the model track from job1, not on the sound track just added.
		IMvTrack t = track( app.getProject().getCurrentDoc().getMovie() , MvTrack_Live2DModel.class );
		edt( () -> timeline().setCurrentTrack( t ) );
		int effects = t.getEffectManager().getEffects().length;
		menu( "Edit" , "Add effect" , "CUBI-0162" );
		Window d = waitForWindow( "CUBI-0162" );
		assertEquals( "PARAM_MOUTH_OPEN_Y" , find( d , JComboBox.class ).get( 0 ).getSelectedItem() );
		// The second box lists one item, the sound track added above.
		assertEquals( 1 , find( d , JComboBox.class ).get( 1 ).getItemCount() );
		button( d , "OK" ).doClick();
		waitFor( () -> t.getEffectManager().getEffects().length == effects + 1 );

		// a second of silence, a second of tone (frames 30 to 59 at 30 a second), a second of silence
		assertEquals( 0 , value( t , MOUTH , 15 ) , 0 );
		assertEquals( 0.71 , value( t , MOUTH , 45 ) , 0.01 );
		assertEquals( 0 , value( t , MOUTH , 75 ) , 0 );
		// Frame 0, then 28 and 30 around the tone's start at frame 30, then 58 and 60 around its
		// end; read from the soundLevel attribute of the first effect in the array.
		assertArrayEquals( new int[]{ 0 , 28 , 30 , 58 , 60 } , t.getEffectManager().getEffects()[0].getAttr( new AttrID( "soundLevel" ) ).getKeyFrames() );

		MvScene scene = reopened();
		assertEquals( 0.71 , value( track( scene , MvTrack_Live2DModel.class ) , MOUTH , 45 ) , 0.01 );
	}

	/**
	 * Track ids read as "no_id" followed by a number, e.g. "no_id12" gives 12; any other form
	 * throws NumberFormatException.
	 */
	static int idNumber( IMvTrack t ) {
		return Integer.parseInt( t.getId().toString().substring( "no_id".length() ) );
	}

	@Test
	public void job3ATrackAddedAfterARestartTakesAnIdPastThoseOfTheReopenedProject() throws Exception {
		app.getProject().save();
		AnimatorTest.close();
		// Resetting the static idCounter to 0 makes the restarted app count from zero, as a new
		// JVM would, so the new track's id must come from the ids found in the reopened project.
		Field counter = IMvTrack.class.getDeclaredField( "idCounter" );
		counter.setAccessible( true );
		counter.set( null , 0 );
		AnimatorTest.open();
		MvScene scene = app.scene();
		int n = scene.getTracks().getTrackCount();
		menu( "File" , "Add group track" );
		waitFor( () -> scene.getTracks().getTrackCount() == n + 1 );
		// The track at index n is the group track just added; its number must exceed that of every
		// track that was reopened.
		for( int i = 0 ; i < n ; i++ ) assertTrue( idNumber( scene.getTracks().getTrack( n ) ) > idNumber( scene.getTracks().getTrack( i ) ) );
	}

	@Test
	public void job4LipSyncRunsUnderTheProgressWindowAndCancelAddsNoEffect() throws Exception {
		menu( "File" , "Add sound track…" );
		choose( silence( "long.wav" , 1200 ) );
		// Waits until the new long.wav track has become the current track, then makes the model
		// track current again for the effect.
		waitFor( () -> timeline().getCurrentTrack() != null && timeline().getCurrentTrack().getName().equals( "long.wav" ) );
		IMvTrack t = track( app.scene() , MvTrack_Live2DModel.class );
		edt( () -> timeline().setCurrentTrack( t ) );
		int effects = t.getEffectManager().getEffects().length;
		menu( "Edit" , "Add effect" , "CUBI-0162" );
		Window d = waitForWindow( "CUBI-0162" );
		edt( () -> find( d , JComboBox.class ).get( 1 ).setSelectedItem( "long.wav" ) );
		button( d , "OK" ).doClick();
		// The progress window has an empty title and exactly one progress bar.
		Window progress = waitForWindow( "" );
		assertEquals( 1 , find( progress , JProgressBar.class ).size() );
		// Cancel is followed by a message that needs OK; once the progress window has closed, the
		// track must have the same number of effects as before.
		button( progress , "Cancel" ).doClick();
		button( waitForWindow( "Message" ) , "OK" ).doClick();
		waitFor( () -> !progress.isShowing() );
		assertEquals( effects , t.getEffectManager().getEffects().length );
	}
}
