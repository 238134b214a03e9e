/*
 * Drives the project's current scene from the main window: it opens a doc into the editor view,
 * builds the File and Edit menus and runs their commands. Each command works on scene() and
 * history(), which are read from the project's current doc at the moment of the call, records an
 * undoable edit where it has one, saves the whole project through changed() and refreshes the
 * view. Exports render frames of the current scene into images, written either as numbered PNG
 * files or through a MovieWriter.
 */
package jp.telvifen.anime;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import jp.lanlanex.io.FileChooserUtil;
import jp.lanlanex.movie.core.MvController;
import jp.lanlanex.movie.core.MvTime;
import jp.lanlanex.movie.effect.EffectAddRemoveEdit;
import jp.lanlanex.movie.effect.IMvEffect;
import jp.lanlanex.movie.scene.FrameRange;
import jp.lanlanex.movie.scene.MvScene;
import jp.lanlanex.movie.track.IMvTrack;
import jp.lanlanex.movie.track.MvTrack_Group;
import jp.lanlanex.movie.track.MvTrack_JavaSoundTrack;
import jp.lanlanex.movie.track.MvTrack_Live2DModel;
import jp.lanlanex.movie.track.MvTrack_QuickTime;
import jp.lanlanex.movie.ui.scene.SceneListPanel;
import jp.lanlanex.movie.ui.timeline.undo.SceneUndoEdit;
import jp.lanlanex.ui.undo.EditHistory;
import jp.telvifen.anime.ctrl.ExportRange;
import jp.telvifen.anime.ui.movieSetting.MovieSettingDialog;
import jp.telvifen.anime.ui.movieSetting.MovieSettings;
import jp.telvifen.anime.ui.pngAnimeSetting.PngAnimeSettingDialog;
import jp.telvifen.anime.ui.pngAnimeSetting.PngAnimeSettings;
import stubs.movie.MovieWriter;

/**
 * The animator's main window on its project: opens scenes, and runs the commands of its menus
 * and of the scene list on the current scene.
 */
public class AnimeController extends MvController {
	final L2DAnimeProject project;
	final JFrame frame;
	final EditorPanel view;
	final SceneListPanel sceneList;
	/**
	 * Created at field initialisation, before the constructor body runs.
	 */
	final MenuActions menuActions = new MenuActions();

	/** The scene list's commands: a new scene, and a copy of the current track into another scene. */
	public class MenuActions {
		public final NewAction newAction = new NewAction();
		public final CopyToAction copyToAction = new CopyToAction();
	}

	public class NewAction {
		public void perform(){
			// The default name counts the docs, so with 3 docs it offers "scene4"; a cancelled
			// dialog gives null and nothing is created.
			String name = SceneListPanel.inputName( AnimeController.this, "scene" + (project.getDocs().length + 1) );
			if( name == null ) return;
			L2DAnimeDoc doc = new L2DAnimeDoc( name, 90 );
			// The new doc is appended at the end, saved with the project, then made current and
			// shown.
			project.insertDoc( project.getDocs().length, doc );
			project.save();
			openDoc( doc );
			view.refresh();
		}
	}

	public class CopyToAction {
		public void perform( String name, MvScene movie ){
			// Copies only the current track of the editor's timeline; with no current track
			// nothing happens.
			IMvTrack t = view.timeline.getCurrentTrack();
			if( t == null ) return;
			IMvTrack c = (IMvTrack)t.copy();
			movie.getTracks().addTrack( c );
			// The copy is told its new scene after joining that scene's track list; no undo edit
			// is recorded for it.
			c.setScene( movie );
			project.save();
		}
	}

	AnimeController( L2DAnimeProject aProject, JFrame aFrame ){
		project = aProject;
		frame = aFrame;
		view = new EditorPanel( this );
		sceneList = new SceneListPanel( this );
		// Every doc points back at this controller before the first one is opened.
		for( L2DAnimeDoc d : project.getDocs() ) d.controller = this;
		sceneList.setProject( project );
		// Opening the current doc here means the view already shows it before the main window is
		// built.
		openDoc( project.getCurrentDoc() );
	}

	public void openDoc( L2DAnimeDoc doc ){
		// Set again because docs created later, as by NewAction, were not in the constructor's
		// loop.
		doc.controller = this;
		project.setCurrentDoc( doc );
		view.setDoc( doc );
	}

	public EditorPanel getView(){ return view; }

	public EditorPanel getEditorPanel(){ return view; }

	public MenuActions getMenuActions(){ return menuActions; }

	public L2DAnimeDoc[] getDocs(){ return project.getDocs(); }

	public Frame getFrame(){ return frame; }

	public L2DAnimeProject getProject(){ return project; }

	public SceneListPanel getSceneList(){ return sceneList; }

	/**
	 * Read afresh on each call, so after openDoc every command acts on the newly opened scene.
	 */
	MvScene scene(){ return project.getCurrentDoc().getMovie(); }

	EditHistory history(){ return project.getCurrentDoc().getUndoManager(); }

	/** Keeps what was changed: the project is saved at once. */
	void changed(){
		// Every command saves the whole project at once rather than marking it dirty.
		project.save();
	}

	JMenuBar createMenuBar(){
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu( "File" );
		item( file, "New scene", 0, e -> menuActions.newAction.perform() );
		item( file, "Add model track…", 0, e -> addTrack( true ) );
		item( file, "Add sound track…", 0, e -> addTrack( false ) );
		item( file, "Add group track", 0, e -> addToScene( new MvTrack_Group( "group" ) ) );
		file.addSeparator();
		item( file, "Export PNG animation…", 0, e -> exportPng() );
		item( file, "Export movie…", 0, e -> exportMovie() );
		file.addSeparator();
		item( file, "Save", KeyEvent.VK_S, e -> project.save() );
		bar.add( file );
		JMenu edit = new JMenu( "Edit" );
		// The project is saved and the view refreshed even when there was nothing to undo.
		item( edit, "Undo", KeyEvent.VK_Z, e -> { if( history().canUndo() ) history().undo(); changed(); view.refresh(); } );
		item( edit, "Redo", KeyEvent.VK_Y, e -> { if( history().canRedo() ) history().redo(); changed(); view.refresh(); } );
		edit.addSeparator();
		JMenu add = new JMenu( "Add effect" );
		// One item per entry of EffectKinds.KINDS, labelled by its key and listed in the map's
		// iteration order; each kind gets the current track and a callback that inserts the effect
		// it produces.
		for( Map.Entry<String,BiConsumer<IMvTrack,Consumer<IMvEffect>>> k : EffectKinds.KINDS.entrySet() ){
			item( add, k.getKey(), 0, e -> addEffect( k.getValue() ) );
		}
		edit.add( add );
		item( edit, "Remove effect…", 0, e -> removeEffect() );
		item( edit, "Scene length…", 0, e -> setSceneLength() );
		bar.add( edit );
		return bar;
	}

	static void item( JMenu menu, String label, int key, ActionListener l ){
		JMenuItem i = new JMenuItem( label );
		// getMenuShortcutKeyMaskEx gives the platform's menu shortcut modifier, so S with it
		// saves.
		if( key != 0 ) i.setAccelerator( KeyStroke.getKeyStroke( key, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx() ) );
		i.addActionListener( l );
		menu.add( i );
	}

	void addTrack( boolean model ){
		JFileChooser fc = FileChooserUtil.createChooser();
		if( FileChooserUtil.showOpenDialog( frame, fc ) != JFileChooser.APPROVE_OPTION ) return;
		try{
			// The file kind is chosen by extension, ignoring case: "Take.WAV" becomes a sound
			// track, "clip.mov" a MvTrack_QuickTime; model and video tracks are given the scene's
			// length in frames.
			addToScene( model ? new MvTrack_Live2DModel( fc.getSelectedFile(), scene().getFrameRange().getLength(false) )
					: fc.getSelectedFile().getName().toLowerCase().matches( ".*\\.(wav|wave|aif|aiff)" ) ? new MvTrack_JavaSoundTrack( fc.getSelectedFile() )
					: new MvTrack_QuickTime( fc.getSelectedFile(), scene().getFrameRange().getLength(false) ) );
		}
		catch( Exception ex ){
			ex.printStackTrace();
			JOptionPane.showMessageDialog( frame, ex.toString() );
		}
	}

	void addToScene( IMvTrack t ){
		scene().getTracks().addTrack( t );
		// The timeline is handed the scene again so that it picks up the new track, which then
		// becomes current; no undo edit is recorded for an added track.
		view.timeline.setScene( scene() );
		view.timeline.setCurrentTrack( t );
		changed();
		view.refresh();
	}

	void addEffect( BiConsumer<IMvTrack,Consumer<IMvEffect>> kind ){
		IMvTrack t = view.timeline.getCurrentTrack();
		// The kind decides when, or whether, to call back; the effect goes in at index 0, before
		// the existing ones, and the addition is recorded for undo.
		if( t != null ) kind.accept( t, fx -> {
			t.getEffectManager().insertEffect( fx, 0 );
			history().addEdit( EffectAddRemoveEdit.addEffect( t, fx ) );
			changed();
			view.refresh();
		} );
	}

	void removeEffect(){
		IMvTrack t = view.timeline.getCurrentTrack();
		if( t == null ) return;
		IMvEffect[] fxs = t.getEffectManager().getEffects();
		String[] names = new String[fxs.length];
		for( int i = 0 ; i < fxs.length ; i++ ) names[i] = fxs[i].getName();
		// A cancelled dialog gives null and the loop does nothing; when two effects share a name,
		// the first one with that name is removed.
		Object chosen = JOptionPane.showInputDialog( frame, "Effect", "Remove effect", JOptionPane.PLAIN_MESSAGE, null, names, null );
		for( int i = 0 ; chosen != null && i < fxs.length ; i++ ){
			if( names[i].equals( chosen ) ){
				// The edit is built while the effect is still in the manager, before the removal.
				EffectAddRemoveEdit edit = EffectAddRemoveEdit.removeEffect( t, fxs[i] );
				t.getEffectManager().removeEffect( fxs[i] );
				history().addEdit( edit );
				changed();
				view.refresh();
				return;
			}
		}
	}

	void setSceneLength(){
		FrameRange r = scene().getFrameRange();
		String s = JOptionPane.showInputDialog( frame, "Frames", String.valueOf( r.getLength(false) ) );
		// Accepts 1 to 999999 with no sign or leading zero, so "0", "-5" and "007" change nothing.
		if( s == null || !s.trim().matches( "[1-9][0-9]{0,5}" ) ) return;
		int n = Integer.parseInt( s.trim() );
		// The undo edit is built before any change, from the scene as it is.
		SceneUndoEdit edit = new SceneUndoEdit( scene() );
		r.setLength( n );
		// With length 90 and range 10 to 80, a new length of 50 gives end 49 and start 10; a new
		// length of 5 gives end 4 and then start min(10, 4) = 4, so start never passes end.
		r.setEnd( Math.min( r.getEnd(), n - 1 ) );
		r.setStart( Math.min( r.getStart(), r.getEnd() ) );
		history().addEdit( edit );
		changed();
		view.refresh();
	}

	/** The scene's frame at the time, drawn at the size given (with a clear background when alpha; smoothed when hiQ). */
	BufferedImage renderFrame( int frame, int w, int h, boolean alpha, boolean hiQ ){
		MvScene s = scene();
		BufferedImage img = new BufferedImage( w, h, alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB );
		java.awt.Graphics2D g = img.createGraphics();
		if( !alpha ){
			g.setColor( java.awt.Color.WHITE );
			g.fillRect( 0, 0, w, h );
		}
		// hiQ picks bicubic interpolation, otherwise nearest neighbour.
		g.setRenderingHint( java.awt.RenderingHints.KEY_INTERPOLATION, hiQ ? java.awt.RenderingHints.VALUE_INTERPOLATION_BICUBIC : java.awt.RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR );
		// Maps scene coordinates onto the image: a 1280 by 720 scene drawn at 640 by 360 scales
		// both ways by 0.5, while a different aspect ratio stretches the picture.
		g.scale( (double)w / s.getWidth(), (double)h / s.getHeight() );
		s.render( g, new MvTime( frame ) );
		g.dispose();
		return img;
	}

	/** The first and last frame of an export. */
	int[] range( ExportRange r ){
		FrameRange fr = scene().getFrameRange();
		// ONE_FRAME gives the timeline's current frame twice, WORKSPACE the scene's start and end,
		// and anything else the whole scene, 0 to 89 for 90 frames.
		if( r == ExportRange.ONE_FRAME ) return new int[]{ view.timeline.getFrame(), view.timeline.getFrame() };
		if( r == ExportRange.WORKSPACE ) return new int[]{ fr.getStart(), fr.getEnd() };
		return new int[]{ 0, fr.getLength(false) - 1 };
	}

	void exportPng(){
		PngAnimeSettings set = new PngAnimeSettingDialog( new PngAnimeSettings( scene().getWidth(), scene().getHeight() ) ).showDialog( frame );
		// A null result means the dialog was cancelled.
		if( set == null ) return;
		File f = FileChooserUtil.chooseSaveFile( project.getCurrentDoc().getName() + ".png", new String[]{ ".png" } );
		if( f == null ) return;
		// Cuts the last four characters off the path and numbers each frame after it, so
		// "walk.png" over frames 0 to 2 gives walk_0000.png, walk_0001.png and walk_0002.png.
		String base = f.getPath().substring( 0, f.getPath().length() - 4 );
		int[] r = range( set.getExportRange() );
		try{
			for( int i = r[0] ; i <= r[1] ; i++ ){
				// The alpha argument of renderFrame is taken from isBlurAvailable; frame numbers
				// above 9999 simply take more digits.
				ImageIO.write( renderFrame( i, set.getWidth(), set.getHeight(), set.isBlurAvailable(), set.isHiQ() ), "png", new File( String.format( "%s_%04d.png", base, i ) ) );
			}
		}
		catch( Exception ex ){
			// The loop stops at the first failure, and frames already written stay on disk.
			ex.printStackTrace();
			JOptionPane.showMessageDialog( frame, ex.toString() );
		}
	}

	void exportMovie(){
		MovieSettings in = new MovieSettings( scene().getWidth(), scene().getHeight(), scene().getInfo().getFrameRate() );
		in.setAutoSize( true );
		MovieSettings set = new MovieSettingDialog( in ).showDialog( frame );
		// Nothing is exported when the dialog is cancelled or isSkipExport answers true.
		if( set == null || set.isSkipExport() ) return;
		File f = FileChooserUtil.chooseSaveFile( project.getCurrentDoc().getName() + ".mov", new String[]{ ".mov" } );
		if( f == null ) return;
		// A movie covers either the workspace range or the whole scene, never a single frame.
		int[] r = range( set.isWorkspace() ? ExportRange.WORKSPACE : ExportRange.FULL );
		try{
			MovieWriter w = new MovieWriter( f, set.getWidth(), set.getHeight(), set.getFrameRate() );
			for( int i = r[0] ; i <= r[1] ; i++ ) w.addFrame( renderFrame( i, set.getWidth(), set.getHeight(), set.isUseAlpha(), set.isHiQ() ) );
			w.close();
		}
		catch( Exception ex ){
			ex.printStackTrace();
			JOptionPane.showMessageDialog( frame, ex.toString() );
		}
	}
}
