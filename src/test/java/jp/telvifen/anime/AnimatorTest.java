/*
 * Drives the animator end to end through its real windows: start on a temporary workspace, the
 * scene list, model and sound tracks, keys and the preview, a moved media file, effects and undo,
 * scene length, templates, PNG and movie export, and copying a track between scenes. The tests run
 * in name order and share one running animator, so each job builds on the last. The model track
 * added in job3 is used by the jobs after it, and jobX sorts after job9. The helpers find windows,
 * menus, spinners and file choosers, type answers, post clicks, and wait on conditions by polling.
 */
package jp.telvifen.anime;

import static jp.lanlanex.ModalCall.find;
import static jp.telvifen.cubism.CubismAppTest.button;
import static jp.telvifen.cubism.CubismAppTest.waitForWindow;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import i18n.Messages;
import jp.lanlanex.design.layer.ImageCanvas;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.movie.effect.MvEffect_VisualDefault;
import jp.lanlanex.movie.track.IMvTrack;
import jp.lanlanex.movie.track.MvTrack_Live2DModel;
import jp.lanlanex.movie.ui.timeline.Timeline;
import jp.lanlanex.ui.button.ToolbarButton;
import jp.lanlanex.util.SettingsStore;
import jp.lanlanex.util.UtGui;
import jp.lanlanex.xml.serialize.SerializeUtil;
import jp.telvifen.cubism.CubismApp;
import jp.telvifen.cubism.NativeProxy;
import jp.telvifen.cubism.ui.morphEditor.TextureImage;
import stubs.licence.LicenceProxy;

/** The animator's jobs, from its start through its menus, scene list and panels. */
@FixMethodOrder( MethodSorters.NAME_ASCENDING )
public class AnimatorTest {
	/**
	 * Temporary workspace folder, passed to the animator through the anime.workspace property. The
	 * project, templates and exports are all checked inside it.
	 */
	static File ws;
	/**
	 * The running application, read once the start window has been answered.
	 */
	static AnimeController app;

	@BeforeClass
	public static void start() throws Exception {
		// Both properties are set before open starts the animator.
		ws = Files.createTempDirectory( "animator" ).toFile();
		System.setProperty( "anime.workspace" , ws.getPath() );
		// The licence proxy listens on a loopback port picked by the system (port 0), and its real
		// port is put into the native proxy address property.
		System.setProperty( NativeProxy.ADDRESS , "127.0.0.1:" + LicenceProxy.listen( "127.0.0.1:0" ).getPort() );
		open();
	}

	/** Starts the animator on the workspace, going on in free mode. */
	static void open() throws Exception {
		// main runs on its own thread because it waits on the start window, which this thread has
		// to answer.
		Thread t = new Thread( () -> {
			try {
				Animator.main( new String[0] );
			} catch( Exception e ) {
				e.printStackTrace();
			}
		} );
		t.start();
		button( waitForWindow( Messages.getByKey( "CUBI-1501" ) ) , Messages.getByIndex( 42 ) ).doClick();
		waitForWindow( Animator.TITLE );
		// Waits up to 10 s for main to return before instance is read.
		t.join( 10000 );
		app = Animator.instance.getApplication();
	}

	@AfterClass
	public static void close() throws Exception {
		// The frame is disposed on the event thread. If another test started the modeler, its
		// frame becomes the main window again.
		SwingUtilities.invokeAndWait( () -> {
			Animator.instance.getMainFrame().dispose();
			if( CubismApp.mainFrame != null ) UtGui.setMainWindow( CubismApp.mainFrame );
		} );
	}

	static void waitFor( BooleanSupplier b ) throws InterruptedException {
		// Checks every 50 ms for up to 10 s, and the final assert fails the test if the condition
		// never held.
		for( int i = 0 ; i < 200 && !b.getAsBoolean() ; i++ ) Thread.sleep( 50 );
		assertTrue( b.getAsBoolean() );
	}

	static void edt( Runnable r ) throws Exception {
		SwingUtilities.invokeAndWait( r );
	}

	static void menu( String... path ) throws Exception {
		edt( () -> {
			Component c = null;
			// Walks the menu bar for the top menu named by path[0], then follows the rest of the
			// path, for example Edit, Add effect, then an effect name.
			for( int i = 0 ; i < app.frame.getJMenuBar().getMenuCount() ; i++ ) {
				JMenu top = app.frame.getJMenuBar().getMenu( i );
				if( top.getText().equals( path[0] ) ) c = item( top , java.util.Arrays.copyOfRange( path , 1 , path.length ) , null );
			}
			final JMenuItem m = (JMenuItem)c;
			// The click is posted instead of run inside invokeAndWait, so a modal dialog that the
			// item opens does not keep this thread waiting.
			SwingUtilities.invokeLater( m::doClick );
		} );
	}

	static Component item( JMenu menu , String[] path , Component found ) {
		for( int i = 0 ; found == null && i < menu.getItemCount() ; i++ ) {
			JMenuItem m = menu.getItem( i );
			// Separators come back as null items and are skipped. Every path element but the last
			// must name a submenu, and the loop stops at the first match.
			if( m != null && m.getText().equals( path[0] ) ) found = path.length == 1 ? m : item( (JMenu)m , java.util.Arrays.copyOfRange( path , 1 , path.length ) , null );
		}
		return found;
	}

	/** Types the text in the first text field of the dialog and presses OK; returns the dialog. */
	static Window answer( String title , String text ) throws Exception {
		Window w = waitForWindow( title );
		final JTextField f = find( w , JTextField.class ).get( 0 );
		// The text is set on the event thread. The dialog is returned so callers can check that it
		// is still showing after a refused entry.
		edt( () -> f.setText( text ) );
		button( w , "OK" ).doClick();
		return w;
	}

	static void choose( File f ) throws Exception {
		JFileChooser fc = null;
		// Waits up to 10 s for a showing dialog that holds a file chooser.
		for( int i = 0 ; fc == null && i < 200 ; i++ ) {
			Thread.sleep( 50 );
			for( Window w : Window.getWindows() ) {
				if( w instanceof JDialog && w.isShowing() && !find( w , JFileChooser.class ).isEmpty() ) fc = find( w , JFileChooser.class ).get( 0 );
			}
		}
		final JFileChooser chooser = fc;
		edt( () -> chooser.setSelectedFile( f ) );
		// Approval is posted so the work it starts does not block this thread.
		SwingUtilities.invokeLater( chooser::approveSelection );
	}

	static Timeline timeline() {
		return app.getView().getTimeline();
	}

	/** The scene of a model saved as the modeler saves it: a 200 px canvas covered by a red texture. */
	static File modelFile( String name ) throws Exception {
		Model model = Model.create();
		model.setCanvas( new ImageCanvas( 200 , 200 ) );
		BufferedImage img = new BufferedImage( 200 , 200 , BufferedImage.TYPE_INT_ARGB );
		// 0xffff0000 is opaque red in ARGB.
		for( int y = 0 ; y < 200 ; y++ ) for( int x = 0 ; x < 200 ; x++ ) img.setRGB( x , y , 0xffff0000 );
		model.getTextureManager().getTextureImages().add( new TextureImage( img ) );
		File f = new File( ws , name );
		SerializeUtil.saveArchive( model , f );
		return f;
	}

	/** A .wav of silence, 1000 samples a second. */
	static File silence( String name , int seconds ) throws Exception {
		File wav = new File( ws , name );
		wav.deleteOnExit();
		// 16-bit mono at 1000 samples a second takes 2000 bytes per second, and the zeroed array
		// is silence.
		AudioSystem.write( new AudioInputStream( new ByteArrayInputStream( new byte[seconds * 2000] ) , new AudioFormat( 1000 , 16 , 1 , true , false ) , seconds * 1000 ) , AudioFileFormat.Type.WAVE , wav );
		return wav;
	}

	static JSpinner spinner( String label , int index ) {
		for( JLabel l : find( app.getView().effectPanel , JLabel.class ) ) {
			if( l.getText().equals( label ) ) {
				Container p = l.getParent();
				// The editor is the component right after its label in the same parent. It is
				// either a spinner, or a container whose index-th spinner is returned, such as one
				// of a pair.
				Component next = p.getComponent( java.util.Arrays.asList( p.getComponents() ).indexOf( l ) + 1 );
				return next instanceof JSpinner ? (JSpinner)next : find( (Container)next , JSpinner.class ).get( index );
			}
		}
		throw new AssertionError( "no " + label );
	}

	static int previewPixel( int x , int y ) throws Exception {
		BufferedImage img = new BufferedImage( 700 , 600 , BufferedImage.TYPE_INT_RGB );
		// Paints the preview into an off-screen 700×600 image on the event thread.
		edt( () -> app.getView().getPreview().paint( img.getGraphics() ) );
		// Reads 10 px in on each axis from the given point and drops the alpha byte.
		return img.getRGB( x + 10 , y + 10 ) & 0xffffff;
	}

	@Test
	public void job1StartOpensTheProjectOfTheWorkspace() throws Exception {
		assertTrue( app.frame.isShowing() );
		// A fresh workspace starts with one scene named scene1 and a templates folder.
		assertEquals( "scene1" , app.getProject().getCurrentDoc().getName() );
		assertTrue( new File( ws , "templates" ).isDirectory() );
	}

	@Test
	public void job2SceneListMakesRenamesDuplicatesAndDeletesScenes() throws Exception {
		Container v = app.getSceneList().getView();
		SwingUtilities.invokeLater( button( v , "CUBI-0353" )::doClick );
		// The name scene1 is already used, so the dialog stays open for a second answer.
		Window d = answer( "CUBI-1407" , "scene1" );
		assertTrue( "a name in use is refused" , d.isShowing() );
		answer( "CUBI-1407" , "intro" );
		waitFor( () -> app.getProject().getCurrentDoc().getName().equals( "intro" ) );
		assertEquals( 2 , app.getDocs().length );

		// This button renames the current scene from intro to intro2, and the scene count stays at
		// 2.
		SwingUtilities.invokeLater( button( v , "CUBI-0598" )::doClick );
		answer( "CUBI-1407" , "intro2" );
		waitFor( () -> app.getProject().getCurrentDoc().getName().equals( "intro2" ) );

		SwingUtilities.invokeLater( button( v , "CUBI-0135" )::doClick );
		answer( "CUBI-1407" , "copy" );
		waitFor( () -> app.getProject().getCurrentDoc().getName().equals( "copy" ) );
		// The duplicate goes to the end of the list and becomes the current scene.
		assertEquals( "copy" , app.getDocs()[2].getName() );
		assertSame( app.getDocs()[2] , app.getProject().getCurrentDoc() );

		// Filter text intro hides scene1 and still shows intro2.
		edt( () -> find( v , JTextField.class ).get( 0 ).setText( "intro" ) );
		assertEquals( 1 , find( v , JLabel.class ).stream().filter( l -> l.getText().equals( "intro2" ) ).count() );
		assertEquals( 0 , find( v , JLabel.class ).stream().filter( l -> l.getText().equals( "scene1" ) ).count() );
		// Clearing the filter brings every scene back before the deletes.
		edt( () -> find( v , JTextField.class ).get( 0 ).setText( "" ) );

		// Two deletes, each confirmed with Yes, take the list from 3 scenes to 1.
		for( int n = 3 ; n > 1 ; n-- ) {
			SwingUtilities.invokeLater( button( v , "CUBI-0694" )::doClick );
			button( waitForWindow( "CUBI-0003" ) , "Yes" ).doClick();
			final int left = n - 1;
			waitFor( () -> app.getDocs().length == left );
		}
		assertEquals( "scene1" , app.getProject().getCurrentDoc().getName() );
		SwingUtilities.invokeLater( button( v , "CUBI-0694" )::doClick );
		button( waitForWindow( "CUBI-0003" ) , "Yes" ).doClick();
		// Deleting the last scene shows a message and keeps the scene.
		button( waitForWindow( "Message" ) , "OK" ).doClick();
		assertEquals( "the last scene stays" , 1 , app.getDocs().length );
		// Loading the workspace again shows that the state was saved.
		assertEquals( "scene1" , L2DAnimeProject.load( ws ).getCurrentDoc().getName() );
	}

	@Test
	public void job3TracksAndKeysChangeThePreviewAndAreSavedWithTheScene() throws Exception {
		menu( "File" , "Add model track…" );
		choose( modelFile( "face.cmox" ) );
		waitFor( () -> timeline().getCurrentTrack() instanceof MvTrack_Live2DModel );
		MvTrack_Live2DModel t = (MvTrack_Live2DModel)timeline().getCurrentTrack();
		// A new model track gets 90 frames, and the 1 s sound track below gets 30.
		assertEquals( 90 , t.getDuration() );
		menu( "File" , "Add sound track…" );
		choose( silence( "voice.wav" , 1 ) );
		waitFor( () -> timeline().getCurrentTrack() != null && timeline().getCurrentTrack().isSoundTrack() );
		assertEquals( 30 , timeline().getCurrentTrack().getDuration() );

		edt( () -> timeline().setCurrentTrack( t ) );
		// At frame 0 the px spinner sets position X to 150 and the % spinner sets opacity to 90;
		// at frame 20 they key 400 and 50. The reload below checks these same keys.
		edt( () -> spinner( "MOVI-0022 (px)" , 0 ).setValue( 150.0 ) );
		edt( () -> spinner( "MOVI-0021 (%)" , 0 ).setValue( 90.0 ) );
		edt( () -> timeline().setFrame( 20 ) );
		edt( () -> spinner( "MOVI-0022 (px)" , 0 ).setValue( 400.0 ) );
		edt( () -> spinner( "MOVI-0021 (%)" , 0 ).setValue( 50.0 ) );
		// At frame 20, red at 50 % over white gives blue 0x80, and x 60 is no longer covered, so
		// it stays white.
		assertEquals( 0x80 , previewPixel( 330 , 100 ) & 0xff , 2 );
		assertEquals( 0xffffff , previewPixel( 60 , 100 ) );
		edt( () -> timeline().setFrame( 10 ) );
		// Frame 10 is halfway, at 70 % opacity, so blue is 255 × 0.3 ≈ 0x4d.
		assertEquals( 0x4d , previewPixel( 330 , 100 ) & 0xff , 2 );
		edt( () -> timeline().setFrame( 0 ) );
		// At frame 0, 90 % opacity gives 255 × 0.1 ≈ 0x1a in green and blue, and the model does
		// not reach x 330.
		assertEquals( 0xff1a1a , previewPixel( 60 , 100 ) , 0x20 );
		assertEquals( 0xffffff , previewPixel( 330 , 100 ) );

		// Dragging the bar from frame 45 to 55 moves the start by 10.
		drag( 45 , 55 );
		assertEquals( "the bar dragged moves the track" , 10 , t.getStart() );
		// The track now ends at frame 100, so pulling its end from 99 to 94 shortens it by 5, to
		// 85.
		drag( 99 , 94 );
		assertEquals( "its end dragged trims it" , 85 , t.getDuration() );
		// Moving back by 5 leaves the start at 5, which must survive the save and reload.
		drag( 50 , 45 );
		app.getProject().save();
		IMvTrack[] read = { L2DAnimeProject.load( ws ).getCurrentDoc().getMovie().getTracks().getTrack( 0 ) , null };
		MvEffect_VisualDefault fx = read[0].getVisualEffect();
		assertEquals( 5 , read[0].getStart() );
		assertEquals( 85 , read[0].getDuration() );
		assertEquals( 400 , fx.positionAttr.getPoint( 20 ).x , 1e-9 );
		assertEquals( 50 , fx.opacityAttr.getValue( 20 ) , 1e-9 );
		assertNotNull( ((MvTrack_Live2DModel)read[0]).getModel() );
		// Restores the start and length so later jobs see the track as it was added.
		edt( () -> { t.setStart( 0 ); t.setDuration( 90 ); } );
	}

	/** Drags on the first track's row of the timeline from one frame to another. */
	static void drag( int from , int to ) throws Exception {
		Timeline tl = timeline();
		// Presses 5 px below ROW_HEIGHT, on the first track's row.
		int y = Timeline.ROW_HEIGHT + 5;
		edt( () -> {
			tl.dispatchEvent( new java.awt.event.MouseEvent( tl , java.awt.event.MouseEvent.MOUSE_PRESSED , 0 , 0 , x( from ) , y , 1 , false , 1 ) );
			tl.dispatchEvent( new java.awt.event.MouseEvent( tl , java.awt.event.MouseEvent.MOUSE_DRAGGED , 0 , 0 , x( to ) , y , 1 , false , 1 ) );
			tl.dispatchEvent( new java.awt.event.MouseEvent( tl , java.awt.event.MouseEvent.MOUSE_RELEASED , 0 , 0 , x( to ) , y , 1 , false , 1 ) );
		} );
	}

	static int x( int frame ) {
		// For example, frame 10 lies 10 frame widths past the name column, and the extra 2 px put
		// the point inside that frame's cell.
		return Timeline.NAME_WIDTH + frame * Timeline.FRAME_WIDTH + 2;
	}

	@Test
	public void job4AMovedMediaFileIsAskedForAndCanBeSkipped() throws Exception {
		// Saving first makes the project on disk refer to face.cmox.
		app.getProject().save();
		File face = new File( ws , "face.cmox" ) , moved = new File( ws , "moved.cmox" );
		assertTrue( face.renameTo( moved ) );
		try {
			// Loading runs on its own thread because it stops on the dialog that asks for the
			// missing file.
			FutureTask<L2DAnimeProject> load = new FutureTask<L2DAnimeProject>( () -> L2DAnimeProject.load( ws ) );
			new Thread( load ).start();
			// Skip all leaves the model unloaded. A message follows, and then the load finishes
			// with a null model.
			button( waitForWindow( "" ) , "Skip all" ).doClick();
			button( waitForWindow( "Message" ) , "OK" ).doClick();
			MvTrack_Live2DModel t = (MvTrack_Live2DModel)load.get( 10 , TimeUnit.SECONDS ).getCurrentDoc().getMovie().getTracks().getTrack( 0 );
			assertNull( t.getModel() );
		} finally {
			// The file is put back even when an assertion fails, since later jobs need it.
			moved.renameTo( face );
		}
	}

	@Test
	public void job5AnEffectAddedOrRemovedIsUndoneAndRedone() throws Exception {
		IMvTrack t = timeline().getRow( 0 ).track;
		edt( () -> timeline().setCurrentTrack( t ) );
		int n = t.getEffectManager().getEffects().length;
		// The effect is added by its menu name, and each undo or redo then changes the count by
		// one.
		menu( "Edit" , "Add effect" , Messages.get( "CUBI-1361" ) );
		waitFor( () -> t.getEffectManager().getEffects().length == n + 1 );
		menu( "Edit" , "Undo" );
		waitFor( () -> t.getEffectManager().getEffects().length == n );
		menu( "Edit" , "Redo" );
		waitFor( () -> t.getEffectManager().getEffects().length == n + 1 );
		// Removal goes through a dialog in which the effect is chosen by name.
		menu( "Edit" , "Remove effect…" );
		Window d = waitForWindow( "Remove effect" );
		edt( () -> find( d , javax.swing.JComboBox.class ).get( 0 ).setSelectedItem( Messages.get( "CUBI-1361" ) ) );
		button( d , "OK" ).doClick();
		waitFor( () -> t.getEffectManager().getEffects().length == n );
		menu( "Edit" , "Undo" );
		waitFor( () -> t.getEffectManager().getEffects().length == n + 1 );
		// Undoing the removal puts the effect back at index 0.
		assertEquals( Messages.get( "CUBI-1361" ) , t.getEffectManager().getEffects()[0].getName() );
		// One more undo takes back the add, which leaves the track as it started.
		menu( "Edit" , "Undo" );
		waitFor( () -> t.getEffectManager().getEffects().length == n );
	}

	@Test
	public void job6TheSceneLengthIsOneUndoableEdit() throws Exception {
		menu( "Edit" , "Scene length…" );
		// The length goes from 90 to 120, and a single Undo reverts it.
		answer( "Input" , "120" );
		waitFor( () -> app.scene().getFrameRange().getLength( false ) == 120 );
		menu( "Edit" , "Undo" );
		waitFor( () -> app.scene().getFrameRange().getLength( false ) == 90 );
	}

	@Test
	public void job7ATemplateSavedIsAppliedAtAnotherFrame() throws Exception {
		IMvTrack t = timeline().getRow( 0 ).track;
		int row = 1;
		while( !timeline().getRow( row ).attr.getId().toString().equals( "xy" ) ) row++;
		final int r = row;
		// Selects from frame 0 on that row, where job3 keyed X 150 at frame 0 and 400 at frame 20.
		edt( () -> { timeline().setCurrentTrack( t ); timeline().getSelection().select( 0 , 21 , r , 1 ); } );
		// The first toolbar button saves the selection as a template named by the answer.
		ToolbarButton save = find( app.frame.getContentPane() , ToolbarButton.class ).get( 0 );
		SwingUtilities.invokeLater( save::doClick );
		answer( "Input" , "walk" );
		waitFor( () -> new File( ws , "templates/walk.ctmp" ).exists() );
		edt( () -> timeline().setFrame( 40 ) );
		waitFor( () -> button( app.frame.getContentPane() , "walk" ) != null );
		edt( () -> button( app.frame.getContentPane() , "walk" ).doClick() );
		// Applied at frame 40, the keys shift by 40: the 150 from frame 0 lands on 40 and the 400
		// from frame 20 lands on 60.
		assertEquals( 150 , t.getVisualEffect().positionAttr.getPoint( 40 ).x , 1e-9 );
		assertEquals( 400 , t.getVisualEffect().positionAttr.getPoint( 60 ).x , 1e-9 );

		File poses = new File( ws , "templates/poses" );
		poses.mkdirs();
		// Writes the object read from the template with Java serialization, as a .cantmpl file in
		// a subfolder.
		try( java.io.ObjectOutputStream out = new java.io.ObjectOutputStream( new java.io.FileOutputStream( new File( poses , "old.cantmpl" ) ) ) ) {
			out.writeObject( jp.lanlanex.xml.serialize.XmlSerializer.read( new File( ws , "templates/walk.ctmp" ) ) );
		}
		// The third toolbar button reloads the template list. The reload converts the old file to
		// .ctmp and keeps the original under a __backup name.
		edt( find( app.frame.getContentPane() , ToolbarButton.class ).get( 2 )::doClick );
		assertTrue( "an old template is converted" , new File( poses , "old.ctmp" ).exists() );
		assertTrue( new File( poses , "old.cantmpl__backup" ).exists() );
		assertNull( "a folder starts folded" , button( app.frame.getContentPane() , "old" ) );
		// Clicking the folder's button unfolds it.
		edt( button( app.frame.getContentPane() , "poses" )::doClick );
		assertNotNull( button( app.frame.getContentPane() , "old" ) );
	}

	@Test
	public void job8PngAnimationIsWrittenAtTheSizeAsked() throws Exception {
		String png = "jp.telvifen.anime.ui.pngAnimeSetting.PNGAnimeSetting";
		// The high-quality setting is stored as off first.
		SettingsStore.put( png , "hiQ" , false );
		menu( "File" , "Export PNG animation…" );
		Window d = answer( "CUBI-0301" , "abc" );
		// abc is not an integer, so the size dialog stays open.
		assertTrue( "a size that is no integer is refused" , d.isShowing() );
		answer( "CUBI-0301" , "320" );
		File out = new File( ws , "png/anim.png" );
		out.getParentFile().mkdirs();
		choose( out );
		File last = new File( ws , "png/anim_0089.png" );
		// The 90 frames are numbered 0000 to 0089, and the wait is for the last one.
		waitFor( last::exists );
		// Gives the writer a moment to finish the last file before it is read.
		Thread.sleep( 200 );
		assertEquals( 90 , out.getParentFile().list().length );
		BufferedImage img = ImageIO.read( last );
		assertEquals( 320 , img.getWidth() );
		assertEquals( 240 , img.getHeight() );
		Object hiQ = SettingsStore.get( png , "hiQ" , true );
		// The setting is restored before the assert, so a failure does not leave it off.
		SettingsStore.put( png , "hiQ" , true );
		assertEquals( "the high quality stored off stays off" , false , hiQ );
	}

	@Test
	public void job9MovieFramesGoToTheMovieWriter() throws Exception {
		menu( "File" , "Export movie…" );
		Window d = answer( "CUBI-0252" , "0" );
		assertTrue( "0 px is refused" , d.isShowing() );
		answer( "CUBI-0252" , "2000" );
		assertTrue( "more pixels than free mode's are refused" , d.isShowing() );
		// 160 px is accepted, which gives the 160×120 output checked below.
		answer( "CUBI-0252" , "160" );
		File out = new File( ws , "mov/movie.mov" );
		out.getParentFile().mkdirs();
		choose( out );
		waitFor( out::exists );
		// The movie file holds, as text, the size, rate and frame count it was given.
		assertEquals( "160x120 30 fps 90 frames" , new String( Files.readAllBytes( out.toPath() ) ).trim() );
		// Frames are also written as PNG files next to the movie, 120 px high.
		assertEquals( 120 , ImageIO.read( new File( ws , "mov/movie_0089.png" ) ).getHeight() );
	}

	@Test
	public void jobXCopyToPutsTheTrackIntoAnotherSceneOpenedByAClick() throws Exception {
		L2DAnimeDoc first = app.getProject().getCurrentDoc();
		menu( "File" , "New scene" );
		answer( "CUBI-1407" , "other" );
		// The new scene becomes the current scene.
		waitFor( () -> app.getProject().getCurrentDoc().getName().equals( "other" ) );
		L2DAnimeDoc other = app.getProject().getCurrentDoc();
		Container v = app.getSceneList().getView();
		JLabel firstName = find( v , JLabel.class ).stream().filter( l -> l.getText().equals( first.getName() ) ).findFirst().get();
		// A press on the label's parent opens the first scene and shows its movie in the timeline.
		edt( () -> firstName.getParent().dispatchEvent( new java.awt.event.MouseEvent( firstName.getParent() , java.awt.event.MouseEvent.MOUSE_PRESSED , 0 , 0 , 1 , 1 , 1 , false , 1 ) ) );
		assertSame( first , app.getProject().getCurrentDoc() );
		assertSame( first.getMovie() , timeline().getScene() );
		edt( () -> timeline().setCurrentTrack( timeline().getRow( 0 ).track ) );
		// This scene-list button shows a popup of scene names, and clicking other copies the
		// current track there.
		SwingUtilities.invokeLater( button( v , "CUBI-1394" )::doClick );
		JMenuItem[] item = { null };
		waitFor( () -> {
			// Scans every window for a showing menu item named other.
			for( Window w : Window.getWindows() ) for( JMenuItem m : find( w , JMenuItem.class ) ) if( m.isShowing() && m.getText().equals( "other" ) ) item[0] = m;
			return item[0] != null;
		} );
		edt( item[0]::doClick );
		assertTrue( other.getMovie().getTracks().getTrack( 0 ) instanceof MvTrack_Live2DModel );
		// The copy belongs to the other scene's movie, not the first scene's.
		assertSame( other.getMovie() , other.getMovie().getTracks().getTrack( 0 ).getScene() );
	}
}
