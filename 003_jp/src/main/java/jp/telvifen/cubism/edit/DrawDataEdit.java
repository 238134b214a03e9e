/*
 * Records the insertion or removal of a drawn-mesh creator at an index of a part. The change
 * happens in the constructor, undo reverses it and redo repeats it, with apply choosing between
 * the part's insert and remove.
 */
package jp.telvifen.cubism.edit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import jp.lanlanex.model3Dp.IDa;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.model3Dp.parts.PartsData;
import jp.lanlanex.model3Dp.parts.draw.creator.DrawDataCreator;
import jp.lanlanex.ui.undo.UndoableEditBase;

/**
 * A drawn mesh taken out of or put into a part, done when made; undo puts it back.
 */
public class DrawDataEdit extends UndoableEditBase {
	final PartsData parts;
	final DrawDataCreator creator;
	final int index;
	final boolean inserted;

	/**
	 * Reachable only through remove and insert, which fix whether this edit inserts or removes.
	 */
	DrawDataEdit( PartsData aParts, DrawDataCreator aCreator, int anIndex, boolean anInserted ){
		super( "DrawDataEdit" );
		this.parts = aParts;
		this.creator = aCreator;
		this.index = anIndex;
		this.inserted = anInserted;
		apply( inserted );
	}

	/** Takes the drawn mesh out of the part that holds it. */
	public static DrawDataEdit remove( Model aModel, IDa.DrawData anId ){
		for( PartsData parts : aModel.getPartsIterable() ){
			int i = parts.indexOfDrawData( anId );
			// The position is kept, so undo puts the mesh back at the same index; for example, a
			// mesh taken from index 0 returns to index 0.
			if( i >= 0 ) return new DrawDataEdit( parts, parts.getDrawDataCreators()[i], i, false );
		}
		throw new IllegalArgumentException( "no drawn mesh " + anId );
	}

	public static DrawDataEdit insert( PartsData aParts, DrawDataCreator aCreator, int anIndex ){
		return new DrawDataEdit( aParts, aCreator, anIndex, true );
	}

	void apply( boolean anInsert ){
		// Relies on the part being as this edit left it; edits undone out of order would use a
		// stale index.
		if( anInsert ) parts.insertDrawDataCreator( index, creator );
		else parts.removeDrawDataCreator( index );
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
