/*
 * Completes the main window after CubismApp has built the parts tree. It puts the parameter
 * selector to the east and the range view below the tree, and adds the Model, View and Options
 * menus. It also registers the selector, RangeViewer and RangeKeyEditor with AppUpdater, so they
 * refresh on every view update. The tree's selection drives the range view, and a right press on a
 * creator row opens its popup menu.
 */
package jp.telvifen.cubism;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import i18n.Messages;
import jp.lanlanex.design.layer.ImageCanvas;
import jp.lanlanex.framework.property.PropertyRegistry;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.model3Dp.param.IParamDef;
import jp.lanlanex.model3Dp.param.ParamDefDouble;
import jp.lanlanex.model3Dp.param.ParamDefSet;
import jp.lanlanex.model3Dp.parts.base.creator.IBaseDataCreator;
import jp.lanlanex.model3Dp.parts.draw.creator.DrawDataCreator;
import jp.lanlanex.util.SwingUtil;
import jp.telvifen.cubism.option.BackupOptionEditor;
import jp.telvifen.cubism.option.BackupOptions;
import jp.telvifen.cubism.selector.ParameterSelector;
import jp.telvifen.cubism.ui.newImage.NewImage;
import jp.telvifen.cubism.ui.paramSetting.ParamSettingController;
import jp.telvifen.cubism.ui.partsTree.PartsTreePanel;
import jp.telvifen.cubism.ui.rangeViewer.RangeKeyEditor;
import jp.telvifen.cubism.ui.rangeViewer.RangeViewer;
import jp.telvifen.cubism.ui.setting_doc.CanvasSizeDialog;
import jp.telvifen.cubism.view.event.BrushProperties;
import jp.telvifen.cubism.view.event.CreatorPopupMenu;

/**
 * The modeler's Model, View and Options menus, and the parameter panel beside the main window's
 * content.
 */
class ModelMenus {
	/**
	 * Created on the first Properties command and reused afterwards, so only one such window
	 * exists.
	 */
	static JFrame propertiesFrame;

	static void install( CubismApp app , JMenuBar menuBar ) {
		ParameterSelector selector = (ParameterSelector)app.getEditor().getSelectors().get( ParameterSelector.KEY );
		// Scrolls only vertically, so the selector keeps its own width and a tall list scrolls.
		CubismApp.mainFrame.getContentPane().add( new JScrollPane( selector.getComponent() , JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED , JScrollPane.HORIZONTAL_SCROLLBAR_NEVER ) , BorderLayout.EAST );
		// The selector is filled once now, and again on every view update through the callback
		// registered next.
		selector.update( 0 );
		AppUpdater.addView( () -> selector.update( 0 ) );
		AppUpdater.addView( RangeViewer::update );
		AppUpdater.addView( RangeKeyEditor::update );
		JPanel rangeHolder = new JPanel( new GridLayout( 1 , 1 ) );
		rangeHolder.add( RangeViewer.getViewComponent() );
		// High enough that the range popup, placed 60 pixels above the view's top, fits in the window.
		rangeHolder.setPreferredSize( new Dimension( 0 , 140 ) );
		app.sidePanel.add( rangeHolder , BorderLayout.SOUTH );
		// Finds the tree that CubismApp.addPartsViews placed in the side panel; if none is there,
		// no creator commands are added.
		for( Component c : app.sidePanel.getComponents() ) {
			if( c instanceof PartsTreePanel ) addCreatorCommands( ( (PartsTreePanel)c ).getTree() );
		}

		JMenu modelMenu = new JMenu( "Model" );
		// Each command reads the current document's model when it is chosen, so it follows a model
		// that Open has replaced.
		CubismApp.addItem( modelMenu , Messages.get( "CUBI-0408" ) , e -> editParams( app.getCurrentDocument().getModel() , selector ) );
		CubismApp.addItem( modelMenu , Messages.get( "CUBI-0976" ) , e -> editCanvas( app.getCurrentDocument().getModel() ) );
		CubismApp.addItem( modelMenu , Messages.get( "CUBI-0868" ) , e -> NewImage.addTo( CubismApp.mainFrame , app.getCurrentDocument().getModel() ) );
		JMenu viewMenu = new JMenu( "View" );
		CubismApp.addItem( viewMenu , "Properties" , e -> showProperties() );
		JMenu optionsMenu = new JMenu( "Options" );
		CubismApp.addItem( optionsMenu , Messages.getByKey( "CUBI-0364" ) , e -> editBackupOptions() );
		menuBar.add( modelMenu );
		menuBar.add( viewMenu );
		menuBar.add( optionsMenu );
	}

	/**
	 * OK gives the model a parameter set in the order of the list, with the edits and without the
	 * removed rows; the parameters that are not numbers follow as they were.
	 */
	static void editParams( Model model , ParameterSelector selector ) {
		ParamSettingController c = new ParamSettingController( model , false );
		if( !c.showDialog( CubismApp.mainFrame ) ) return;
		ParamDefSet set = new ParamDefSet();
		// Every item the dialog returns must be a ParamEntry, or the cast fails.
		for( Object o : c.getItems() ) set.add( ( (ParamEntry)o ).getDefinition() );
		// For example, an old set of A (number), C (colour), B (number) with the list B, A becomes
		// B, A, C.
		for( IParamDef def : model.getParamDefSet().getDefs() ) {
			if( !( def instanceof ParamDefDouble ) ) set.add( def );
		}
		model.setParamDefSet( set );
		// The selector is given the model again so that it shows the new set.
		selector.setModel( model );
	}

	/**
	 * The creator in the row's node, drawable or deformer, or null when there is no path or the
	 * node holds anything else.
	 */
	static Object creatorAt( TreePath path ) {
		Object o = path == null ? null : ( (DefaultMutableTreeNode)path.getLastPathComponent() ).getUserObject();
		return o instanceof IBaseDataCreator || o instanceof DrawDataCreator ? o : null;
	}

	/** The selected creator's ranges in the range view; its context menu on a right press. */
	static void addCreatorCommands( final JTree tree ) {
		// Selecting a row that is not a creator, or clearing the selection, passes null to
		// RangeViewer.show.
		tree.addTreeSelectionListener( e -> RangeViewer.show( creatorAt( tree.getSelectionPath() ) ) );
		tree.addMouseListener( new MouseAdapter() {
			public void mousePressed( MouseEvent e ) {
				if( !SwingUtilities.isRightMouseButton( e ) ) return;
				TreePath path = tree.getPathForLocation( e.getX() , e.getY() );
				Object creator = creatorAt( path );
				// Right presses outside creator rows fall through without a menu.
				if( creator == null ) return;
				// The row is selected first, so the range view and the document's selection follow
				// the creator the menu acts on.
				tree.setSelectionPath( path );
				new CreatorPopupMenu().show( tree , e.getX() , e.getY() , creator );
			}
		} );
	}

	static void editCanvas( Model model ) {
		CanvasSizeDialog dlg = new CanvasSizeDialog( CubismApp.mainFrame );
		// The dialog starts from the current canvas size.
		dlg.setCanvasSize( model.getCanvas().getWidth() , model.getCanvas().getHeight() );
		dlg.rebuildPanel();
		dlg.setVisible( true );
		// Cancel leaves the canvas as it was; OK replaces it with a new canvas of the chosen size.
		if( dlg.isOk() ) model.setCanvas( new ImageCanvas( dlg.getCanvasWidth() , dlg.getCanvasHeight() ) );
	}

	static void editBackupOptions() {
		BackupOptions options = new BackupOptions();
		// The options are loaded fresh each time, so the editor starts from the stored values.
		options.load();
		if( !new BackupOptionEditor( options ).showDialog( CubismApp.mainFrame ) ) return;
		try {
			options.save();
		} catch( Exception ex ) {
			ex.printStackTrace();
		}
	}

	/** The shared property registry (the brush's softness, size and threshold) in a window. */
	static void showProperties() {
		// Created on every command and not kept, so only what its constructor does matters here.
		new BrushProperties();
		// The frame and its panel are made once; later commands only show it again.
		if( propertiesFrame == null ) {
			propertiesFrame = SwingUtil.createFrame( "jp.telvifen.cubism.Properties" , "Properties" , 320 , 240 , false );
			propertiesFrame.add( new JScrollPane( PropertyRegistry.getInstance().createPanel() ) );
		}
		propertiesFrame.setVisible( true );
	}
}
