/*
 * Records one insertion or removal of a deformer creator at an index of a part as an undoable
 * edit. The constructor performs it at once, undo performs the opposite, and redo performs it
 * again, all through apply.
 */
package jp.telvifen.cubism.edit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import jp.lanlanex.model3Dp.IDa;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.model3Dp.parts.PartsData;
import jp.lanlanex.model3Dp.parts.base.creator.IBaseDataCreator;
import jp.lanlanex.ui.undo.UndoableEditBase;

/**
 * A deformer taken out of or put into a part, done when made; undo puts it back.
 */
public class BaseDataEdit extends UndoableEditBase {
	final PartsData parts;
	final IBaseDataCreator creator;
	final int index;
	final boolean inserted;

	/**
	 * Package-private, so edits come only from remove or insert, which choose the direction.
	 */
	BaseDataEdit( PartsData aParts, IBaseDataCreator aCreator, int anIndex, boolean anInserted ){
		super( "BaseDataEdit" );
		this.parts = aParts;
		this.creator = aCreator;
		this.index = anIndex;
		this.inserted = anInserted;
		apply( inserted );
	}

	/** Takes the deformer out of the part that holds it. */
	public static BaseDataEdit remove( Model aModel, IDa.BaseData anId ){
		for( PartsData parts : aModel.getPartsIterable() ){
			int i = parts.indexOfBaseData( anId );
			// The index found is kept so that undo reinserts the deformer where it was; for
			// example, a deformer removed from index 2 is inserted back at 2.
			if( i >= 0 ) return new BaseDataEdit( parts, parts.getBaseDataCreators()[i], i, false );
		}
		throw new IllegalArgumentException( "no deformer " + anId );
	}

	public static BaseDataEdit insert( PartsData aParts, IBaseDataCreator aCreator, int anIndex ){
		return new BaseDataEdit( aParts, aCreator, anIndex, true );
	}

	void apply( boolean anInsert ){
		// The index is valid only if the part has not changed since; later edits must be undone
		// first, in reverse order.
		if( anInsert ) parts.insertBaseDataCreator( index, creator );
		else parts.removeBaseDataCreator( index );
	}

	public void undo() throws CannotUndoException {
		apply( !inserted );
		super.undo();
	}

	public void redo() throws CannotRedoException {
		apply( inserted );
		super.redo();
	}
}
