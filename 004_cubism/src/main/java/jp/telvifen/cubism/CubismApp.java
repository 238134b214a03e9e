package jp.telvifen.cubism;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import jp.telvifen.cubism.ui.dialog.LicenceCheck;
import jp.lanlanex.util.Debug;
import jp.lanlanex.util.UtGui;
import jp.telvifen.cubism.update.UpdateChecker;

/**
 * The modeler: its start, its main window and the commands of the window's menus.
 */
public class CubismApp {
	public static CubismApp instance;
	public static JFrame mainFrame;

	final JMenu fileMenu = new JMenu( "File" );

	public static void main( String[] args ) throws Exception {
		Debug.setEnabled( AppConfig.debugMode );
		UtGui.initialize();
		if( !LicenceCheck.run( null ) ) System.exit( 0 );
		instance = new CubismApp();
		SwingUtilities.invokeAndWait( new Runnable() {
			public void run() {
				instance.openMainWindow();
			}
		} );
		if( AppConfig.checkUpdates ) UpdateChecker.startUpdateCheck( "cubism" , Long.parseLong( new SimpleDateFormat( "yyyyMMdd" ).format( AppConfig.releaseDate ) ) );
	}

	void openMainWindow() {
		mainFrame = new JFrame( AppConfig.labelTitle );
		mainFrame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
		JMenuBar menuBar = new JMenuBar();
		menuBar.add( fileMenu );
		addItem( fileMenu , AppConfig.labelQuit , new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				mainFrame.dispose();
				System.exit( 0 );
			}
		} );
		mainFrame.setJMenuBar( menuBar );
		mainFrame.setSize( 1024 , 768 );
		UtGui.setMainWindow( mainFrame );
		UtGui.centerOnScreen( mainFrame );
		mainFrame.setVisible( true );
	}

	static JMenuItem addItem( JMenu menu , String label , ActionListener action ) {
		JMenuItem item = new JMenuItem( label );
		item.addActionListener( action );
		menu.add( item );
		return item;
	}
}
