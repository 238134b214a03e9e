package jp.telvifen.cubism;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;

import i18n.Messages;
import jp.lanlanex.design.layer.ImageCanvas;
import jp.lanlanex.framework.property.PropertyRegistry;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.model3Dp.param.IParamDef;
import jp.lanlanex.model3Dp.param.ParamDefDouble;
import jp.lanlanex.model3Dp.param.ParamDefSet;
import jp.lanlanex.util.SwingUtil;
import jp.telvifen.cubism.option.BackupOptionEditor;
import jp.telvifen.cubism.option.BackupOptions;
import jp.telvifen.cubism.selector.ParameterSelector;
import jp.telvifen.cubism.ui.newImage.NewImage;
import jp.telvifen.cubism.ui.paramSetting.ParamSettingController;
import jp.telvifen.cubism.ui.setting_doc.CanvasSizeDialog;
import jp.telvifen.cubism.view.event.BrushProperties;

/**
 * The modeler's Model, View and Options menus, and the parameter panel beside the main window's
 * content.
 */
class ModelMenus {
	static JFrame propertiesFrame;

	static void install( CubismApp app , JMenuBar menuBar ) {
		ParameterSelector selector = (ParameterSelector)app.getEditor().getSelectors().get( ParameterSelector.KEY );
		CubismApp.mainFrame.getContentPane().add( new JScrollPane( selector.getComponent() , JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED , JScrollPane.HORIZONTAL_SCROLLBAR_NEVER ) , BorderLayout.EAST );
		selector.update( 0 );
		AppUpdater.addView( () -> selector.update( 0 ) );

		JMenu modelMenu = new JMenu( "Model" );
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
		for( Object o : c.getItems() ) set.add( ( (ParamEntry)o ).getDefinition() );
		for( IParamDef def : model.getParamDefSet().getDefs() ) {
			if( !( def instanceof ParamDefDouble ) ) set.add( def );
		}
		model.setParamDefSet( set );
		selector.setModel( model );
	}

	static void editCanvas( Model model ) {
		CanvasSizeDialog dlg = new CanvasSizeDialog( CubismApp.mainFrame );
		dlg.setCanvasSize( model.getCanvas().getWidth() , model.getCanvas().getHeight() );
		dlg.rebuildPanel();
		dlg.setVisible( true );
		if( dlg.isOk() ) model.setCanvas( new ImageCanvas( dlg.getCanvasWidth() , dlg.getCanvasHeight() ) );
	}

	static void editBackupOptions() {
		BackupOptions options = new BackupOptions();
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
		new BrushProperties();
		if( propertiesFrame == null ) {
			propertiesFrame = SwingUtil.createFrame( "jp.telvifen.cubism.Properties" , "Properties" , 320 , 240 , false );
			propertiesFrame.add( new JScrollPane( PropertyRegistry.getInstance().createPanel() ) );
		}
		propertiesFrame.setVisible( true );
	}
}
