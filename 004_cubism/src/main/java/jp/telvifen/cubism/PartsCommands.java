/*
 * Three File-menu commands on a model: writing chosen parts to .bkparts files, making chosen parts
 * the selected visible group, and editing the export targets. Each shows its modal dialogs over
 * CubismApp.mainFrame in turn and returns at the first one cancelled, leaving the model and the
 * disk as they were.
 */
package jp.telvifen.cubism;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import jp.lanlanex.model3Dp.IDa;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.model3Dp.exportSetting.ExportTarget;
import jp.lanlanex.model3Dp.parts.visibleSet.PartsGroup;
import jp.lanlanex.util.FileUtil;
import jp.telvifen.cubism.format.ModelExporter;
import jp.telvifen.cubism.ui.partsSetting.PartsSettingChooser;
import jp.telvifen.cubism.ui.partsTree.AvatarPartsExportOptions;
import jp.telvifen.cubism.ui.saveParts.PartsSelector;
import jp.telvifen.cubism.ui.targetSetting.TargetSettingController;

/**
 * The parts commands of the modeler's File menu, each on the current document's model.
 */
class PartsCommands {

	/**
	 * The parts chosen, the export options, then the .bkparts file: one part is written to it,
	 * several each to a folder named by the part's id beside it (each with its own textures). Cancel at any step
	 * writes nothing.
	 */
	static void saveAvatarParts( Model model ) {
		PartsSelector selector = new PartsSelector( model );
		if( !selector.showDialog( CubismApp.mainFrame ) ) return;
		if( !new AvatarPartsExportOptions().showDialog( CubismApp.mainFrame ) ) return;
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter( AppConfig.bkpartsFileFilters[0] );
		if( chooser.showSaveDialog( CubismApp.mainFrame ) != JFileChooser.APPROVE_OPTION ) return;
		File file = chooser.getSelectedFile();
		// Adds the extension only when it is missing, so a typed name hair becomes hair.bkparts.
		if( !FileUtil.hasExtension( file , ".bkparts" ) ) file = new File( file.getPath() + ".bkparts" );
		IDa.PartsData[] ids = selector.getSelectedParts();
		try {
			for( IDa.PartsData id : ids ) {
				// One part uses the chosen file. With several, a.bkparts chosen in /out and ids P1
				// and P2 give /out/P1/a.bkparts and /out/P2/a.bkparts. An empty selection writes
				// nothing.
				File f = ids.length == 1 ? file : new File( new File( file.getParentFile() , id.toString() ) , file.getName() );
				f.getParentFile().mkdirs();
				new ModelExporter().writeParts( new FileOutputStream( f ) , model , model.getPartsById( id ) , f , -1 , null , false , null );
			}
		} catch( Exception ex ) {
			// A failure stops the loop. Parts already written stay on disk, and one dialog shows
			// the exception.
			ex.printStackTrace();
			JOptionPane.showMessageDialog( CubismApp.mainFrame , ex.toString() , "Save Avatar Parts" , JOptionPane.ERROR_MESSAGE );
		}
	}

	/** The parts chosen become the model's selected visible group, applied. */
	static void chooseVisibleParts( Model model ) {
		PartsSettingChooser chooser = new PartsSettingChooser( model );
		if( !chooser.showDialog( CubismApp.mainFrame ) ) return;
		// With no group selected, a new one is added and selected, so the choice always lands in
		// the selected group.
		PartsGroup group = model.getSelectedVisibleGroup();
		if( group == null ) {
			group = new PartsGroup();
			model.getVisibleGroups().add( group );
			model.setSelectedVisibleGroup( group );
		}
		// Replaces the group's ids with a copy of the choice. applyVisibleGroup then puts that
		// choice into effect before the views are updated.
		group.setPartsIds( new ArrayList<IDa.PartsData>( chooser.getParts() ) );
		model.applyVisibleGroup();
		AppUpdater.updateViews();
	}

	/** The model's export targets edited on a copy; OK stores the edited list in the model. */
	static void editExportTargets( Model model ) {
		TargetSettingController controller = new TargetSettingController();
		if( !controller.showDialog( CubismApp.mainFrame , model.getExportTargetList() ) ) return;
		// The edited list replaces the model's targets as a whole, and no edit history records the
		// change.
		model.setExportTargets( (ExportTarget[])controller.getTargets().toArray( new ExportTarget[0] ) );
	}
}
