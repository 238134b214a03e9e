/*
 * Starts the modeler and builds its single window. main sets debugging from AppConfig, runs the
 * licence check, creates the one instance, opens the window on the event thread and may then start
 * an update check. The window puts the parts tree and the view panel in a split pane, and
 * ModelMenus adds the parameter panel to the east. Every file command goes through addFileItem,
 * which asks for a file and reports any failure in a dialog. The one CubismDocument and
 * CubismEditor last for the whole run; opening a file replaces the document's model, not the
 * document.
 */
package jp.telvifen.cubism;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.SimpleDateFormat;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import i18n.Messages;
import jp.lanlanex.framework.property.objecttree.ObjectViewer;
import jp.lanlanex.io.ExtensionFilter;
import jp.lanlanex.model3Dp.Model;
import jp.telvifen.cubism.net.app.upload.UploadController;
import jp.telvifen.cubism.ui.partsTree.PartsTreePanel;
import jp.telvifen.cubism.ui.morphEditor.MorphEditor2;
import jp.telvifen.cubism.ui.morphtool.MorphToolHost;
import jp.telvifen.cubism.ui.dialog.LicenceCheck;
import jp.lanlanex.util.Debug;
import jp.lanlanex.util.SwingUtil;
import jp.lanlanex.util.UtGui;
import jp.telvifen.cubism.update.UpdateChecker;

/**
 * The modeler: its start, its main window and the commands of the window's menus.
 */
public class CubismApp {
	/**
	 * Set once in main before the window opens. Views and handlers reach the current document
	 * through it, so none of them may run earlier.
	 */
	public static CubismApp instance;
	/**
	 * Null until openMainWindow runs, which AppUpdater.repaint and AppContext check for.
	 */
	public static JFrame mainFrame;
	public static PartsOperator partsOperator = new PartsOperator();

	final JMenu fileMenu = new JMenu( "File" );
	final JMenu editMenu = new JMenu( "Edit" );
	/** The left of the main window: the parts tree in its center, its south free for a panel. */
	final JPanel sidePanel = new JPanel( new BorderLayout() );
	/** The right of the main window, for the views of the model. */
	final JPanel viewPanel = new JPanel( new BorderLayout() );
	/**
	 * Created with a model from Model.create when the app is constructed. Its setModel already
	 * calls updateViews, while no view is registered yet.
	 */
	final CubismDocument currentDocument = new CubismDocument( Model.create() );
	final CubismEditor editor = new CubismEditor();
	public static final AppContext context = new AppContext();
	public static final BaseDataHandler baseDataHandler = new BaseDataHandler();

	public static void main( String[] args ) throws Exception {
		Debug.setEnabled( AppConfig.debugMode );
		UtGui.initialize();
		// A failed licence check ends the program before any window or document exists.
		if( !LicenceCheck.run( null ) ) System.exit( 0 );
		instance = new CubismApp();
		// invokeAndWait builds the Swing components on the event thread and returns only after the
		// window is set visible, so the update check starts later.
		SwingUtilities.invokeAndWait( new Runnable() {
			public void run() {
				instance.openMainWindow();
			}
		} );
		// The release date is formatted as yyyyMMdd and parsed as a long, which gives an
		// eight-digit number that grows with later dates. That number is passed to the check along
		// with the name cubism.
		if( AppConfig.checkUpdates ) UpdateChecker.startUpdateCheck( "cubism" , Long.parseLong( new SimpleDateFormat( "yyyyMMdd" ).format( AppConfig.releaseDate ) ) );
	}

	void openMainWindow() {
		mainFrame = new JFrame( AppConfig.labelTitle );
		mainFrame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
		JMenuBar menuBar = new JMenuBar();
		menuBar.add( fileMenu );
		// Opening replaces the model inside the same document and puts the file name in the title.
		// A failed load throws, and addFileItem reports it.
		addFileItem( AppConfig.labelOpen , AppConfig.modelFileFilters , f -> { currentDocument.open( f ); mainFrame.setTitle( AppConfig.labelTitle + " - " + f.getName() ); } );
		// The first of cmoxFileFilters is preselected. save may append .cmox to the name, so the
		// title uses the file that save returns.
		addFileItem( AppConfig.labelSave , new ExtensionFilter[] { AppConfig.cmoxFileFilters[0] , AppConfig.cmoModelFileFilters[0] } , f -> mainFrame.setTitle( AppConfig.labelTitle + " - " + currentDocument.save( f ).getName() ) );
		addFileItem( AppConfig.labelExport , AppConfig.mocFileFilters , f -> currentDocument.export( f ) );
		addItem( fileMenu , Messages.get( "CUBI-0601" ) , e -> new UploadController( currentDocument.getModel() ).upload( mainFrame ) );
		// The object viewer command exists only when main enabled debugging from
		// AppConfig.debugMode.
		if( Debug.isEnabled() ) addItem( fileMenu , "Object Viewer" , e -> showModelInViewer() );
		// Must come before ModelMenus.install, which looks for the PartsTreePanel in sidePanel to
		// add its creator commands and puts its range view below it.
		addPartsViews( menuBar );
		addItem( editMenu , "Edit Mesh" , e -> MorphEditor2.editSelectedMesh() );
		addPsdItems();
		ModelMenus.install( this , menuBar );
		// Added last, so Quit ends the File menu.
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

	/** The parts tree on the left of the main window; the parts commands; the Edit menu's Undo and Redo. */
	void addPartsViews( JMenuBar menuBar ) {
		addItem( fileMenu , "Save Avatar Parts" , e -> PartsCommands.saveAvatarParts( currentDocument.getModel() ) );
		addItem( fileMenu , "Parts Setting" , e -> PartsCommands.chooseVisibleParts( currentDocument.getModel() ) );
		addItem( fileMenu , "Export Targets" , e -> PartsCommands.editExportTargets( currentDocument.getModel() ) );
		// The tree registers itself with AppUpdater when constructed and fills itself from the
		// document right away.
		sidePanel.add( new PartsTreePanel() , BorderLayout.CENTER );
		JSplitPane split = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT , sidePanel , viewPanel );
		// The divider starts 280 pixels from the left, which is the width the side panel gets.
		split.setDividerLocation( 280 );
		mainFrame.getContentPane().add( split , BorderLayout.CENTER );
		menuBar.add( editMenu );
		addItem( editMenu , AppConfig.labelUndo , e -> {
			// Undo and redo do nothing when there is no step in that direction, but the views are
			// rebuilt either way.
			if( currentDocument.getEditHistory().canUndo() ) currentDocument.getEditHistory().undo();
			AppUpdater.updateViews();
		} );
		addItem( editMenu , AppConfig.labelRedo , e -> {
			if( currentDocument.getEditHistory().canRedo() ) currentDocument.getEditHistory().redo();
			AppUpdater.updateViews();
		} );
	}

	/** File > Import PSD (a new model) and Reimport PSD (into the current model). */
	void addPsdItems() {
		addFileItem( "Import PSD" , AppConfig.psdFileFilters , f -> MorphToolHost.importPsd( mainFrame , f , true ) );
		addFileItem( "Reimport PSD" , AppConfig.psdFileFilters , f -> MorphToolHost.importPsd( mainFrame , f , false ) );
	}

	/** The debug command: the current document's model in the object viewer, under model/. */
	void showModelInViewer() {
		ObjectViewer viewer = ObjectViewer.getInstance();
		viewer.addEntry( "model" , currentDocument.getModel() );
		JFrame f = SwingUtil.createFrame( "jp.lanlanex.framework.property.objecttree.ObjectViewer" , "Object Viewer" , 400 , 600 , true );
		f.add( viewer.getPanel() );
		f.setVisible( true );
		viewer.selectPath( "model" );
	}

	public CubismDocument getCurrentDocument() {
		return currentDocument;
	}

	public CubismEditor getEditor() {
		return editor;
	}

	/**
	 * A job on the chosen file that may throw any exception; addFileItem catches it.
	 */
	interface FileJob {
		void run( File f ) throws Exception;
	}

	/** A command that asks for a file (the first filter chosen) and runs the job on it. */
	void addFileItem( final String label , final ExtensionFilter[] filters , final FileJob job ) {
		addItem( fileMenu , label , e -> {
			JFileChooser chooser = new JFileChooser();
			chooser.setDialogTitle( label );
			for( ExtensionFilter f : filters ) chooser.addChoosableFileFilter( f );
			// filters must hold at least one entry, or filters[0] throws when the command is
			// chosen.
			chooser.setFileFilter( filters[0] );
			// Cancelling or closing the dialog leaves the job unrun.
			if( chooser.showDialog( mainFrame , label ) != JFileChooser.APPROVE_OPTION ) return;
			try {
				job.run( chooser.getSelectedFile() );
			} catch( Exception ex ) {
				ex.printStackTrace();
				JOptionPane.showMessageDialog( mainFrame , ex.toString() , label , JOptionPane.ERROR_MESSAGE );
			}
		} );
	}

	/**
	 * Static so that ModelMenus can add items to its own menus; returns the new item.
	 */
	static JMenuItem addItem( JMenu menu , String label , ActionListener action ) {
		JMenuItem item = new JMenuItem( label );
		item.addActionListener( action );
		menu.add( item );
		return item;
	}
}
