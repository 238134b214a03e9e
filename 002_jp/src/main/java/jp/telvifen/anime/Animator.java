/*
 * Starts the program: it sets up the GUI helpers, stops unless LicenceCheck.run answers true,
 * loads the project from the workspace folder on the main thread, then builds the main window on
 * the event thread. The window puts the scene list over the template palette on the left and the
 * controller's editor view on the right, and saves the project when the user closes it.
 */
package jp.telvifen.anime;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import jp.lanlanex.framework.Workspace;
import jp.lanlanex.movie.ui.template.TemplatePalette;
import jp.lanlanex.util.UtGui;
import jp.telvifen.cubism.ui.dialog.LicenceCheck;

/**
 * The animator: after the licence check (its exports are limited as the free mode's), its main
 * window on the project kept in the workspace folder (the system property anime.workspace, else
 * AnimatorWorkspace in the user's home): the scene list and the templates, the preview, the
 * effects and the timeline.
 */
public class Animator {
	public static Animator instance;
	public static final String TITLE = "Animator";

	final Workspace workspace;
	JFrame mainFrame;
	AnimeController controller;

	Animator( File aDir ){
		workspace = new Workspace( aDir );
	}

	public static void main( String[] args ) throws Exception {
		UtGui.initialize();
		// A refused check ends the program with exit code 0.
		if( !LicenceCheck.run( null ) ) System.exit( 0 );
		instance = new Animator( new File( System.getProperty( "anime.workspace", new File( System.getProperty("user.home"), "AnimatorWorkspace" ).getPath() ) ) );
		// The project is loaded before any window exists, off the event thread.
		final L2DAnimeProject project = L2DAnimeProject.load( instance.workspace.getDirectory() );
		// invokeAndWait blocks main until the window is built; an exception thrown while building
		// it comes back wrapped in InvocationTargetException and is thrown out of main.
		SwingUtilities.invokeAndWait( new Runnable() {
			public void run() {
				instance.openMainWindow( project );
			}
		} );
	}

	void openMainWindow( final L2DAnimeProject project ){
		mainFrame = new JFrame( TITLE );
		// Window listeners run before the default close operation, so the project is saved before
		// the program exits.
		mainFrame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
		UtGui.setMainWindow( mainFrame );
		controller = new AnimeController( project, mainFrame );
		mainFrame.setJMenuBar( controller.createMenuBar() );
		// The vertical split gives the scene list and the palette equal shares of any change in
		// height.
		JSplitPane side = new JSplitPane( JSplitPane.VERTICAL_SPLIT, controller.getSceneList().getView(), new TemplatePalette( this ).getPanel() );
		side.setResizeWeight( 0.5 );
		JSplitPane main = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, side, controller.getView() );
		mainFrame.getContentPane().add( main, BorderLayout.CENTER );
		mainFrame.addWindowListener( new WindowAdapter() {
			public void windowClosing( WindowEvent e ) {
				project.save();
			}
		} );
		mainFrame.setSize( 1400, 880 );
		mainFrame.setVisible( true );
		controller.getView().refresh();
	}

	public Workspace getWorkspace(){
		return workspace;
	}

	public AnimeController getApplication(){
		return controller;
	}

	public JFrame getMainFrame(){
		return mainFrame;
	}
}
