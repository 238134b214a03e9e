/*
 * Holds the edited model with its undo history and a map of selections. Every model change goes
 * through setModel, which registers the model as active, drops the history, starts an empty
 * SelectionSet and updates every view. open loads through Model.loadFromFile, save picks the
 * serializer by file extension, and export writes through ModelExporter with fresh settings.
 */
package jp.telvifen.cubism;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.model3Dp.ModelRegistry;
import jp.lanlanex.ui.undo.EditHistory;
import jp.lanlanex.util.FileUtil;
import jp.lanlanex.xml.serialize.SerializeUtil;
import jp.telvifen.cubism.format.ModelExporter;
import jp.telvifen.cubism.selection.SelectionSet;
import jp.telvifen.cubism.ui.exportCpp.ExportSettings;

/**
 * The model the modeler edits, and its files; its edit history and its selections (the
 * SelectionSet under SelectionSet.KEY).
 */
public class CubismDocument {
	Model model;
	final EditHistory editHistory = new EditHistory();
	final HashMap<String,Object> selections = new HashMap<String,Object>();

	CubismDocument( Model aModel ){
		setModel( aModel );
	}

	public Model getModel(){
		return model;
	}

	public void setModel( Model aModel ){
		this.model = aModel;
		ModelRegistry.setActiveModel( aModel );
		editHistory.discardAllEdits();
		// A new set per model, so no id selected in the previous model stays selected.
		selections.put( SelectionSet.KEY, new SelectionSet() );
		AppUpdater.updateViews();
	}

	public EditHistory getEditHistory(){
		return editHistory;
	}

	public HashMap<String,Object> getSelections(){
		return selections;
	}

	void open( File aFile ) throws IOException {
		Model loaded = Model.loadFromFile( aFile );
		// A null result, rather than an exception, means the file was not a model; the current
		// model is kept unchanged.
		if( loaded == null ){
			throw new IOException( "not a model file : " + aFile.getName() );
		}
		setModel( loaded );
	}

	/**
	 * Saves in the format of the file's extension: .cmox an archive with the images, .cmo and .mo
	 * compressed, .model plain; any other name gets .cmox added.
	 */
	File save( File aFile ) throws IOException {
		if( FileUtil.hasExtension(aFile, ".cmo") || FileUtil.hasExtension(aFile, ".mo") ){
			SerializeUtil.saveCompressed( model, aFile );
		}
		else if( FileUtil.hasExtension(aFile, ".model") ){
			SerializeUtil.save( model, aFile );
		}
		else {
			// For example, a chosen name face is saved as face.cmox, while face.cmox is kept as it
			// is.
			if( !FileUtil.hasExtension(aFile, ".cmox") ){
				aFile = new File( aFile.getPath() + ".cmox" );
			}
			SerializeUtil.saveArchive( model, aFile );
		}
		return aFile;
	}

	void export( File aFile ) throws Exception {
		new ModelExporter().writeModel( new FileOutputStream(aFile), model, new ExportSettings(), null, null );
	}
}
