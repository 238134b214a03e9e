/*
 * Records a range change that was already made, keeping the range object, its prior state and a
 * copy of its state taken at construction. record puts such an edit on the current document's
 * history and refreshes the views, while undo and redo restore the states in the same range
 * object.
 */
package jp.telvifen.cubism.edit;

import java.util.ArrayList;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import jp.lanlanex.framework.range.Range;
import jp.lanlanex.graphics.interpolate.IInterpolatable;
import jp.lanlanex.model3Dp.parts.base.creator.BaseDataCreator;
import jp.lanlanex.model3Dp.parts.draw.creator.DrawDataCreator;
import jp.lanlanex.ui.undo.EditHistory;
import jp.lanlanex.ui.undo.UndoableEditBase;
import jp.telvifen.cubism.AppUpdater;
import jp.telvifen.cubism.CubismApp;

/**
 * A change of a creator's range, already done: its keys or parameter (undo gives the range back
 * what it held before), or a new range (before null: undo takes it out of the creator).
 */
public class RangeEdit extends UndoableEditBase {
	final Object creator;
	final Range range;
	final Range before;
	final Range after;

	public RangeEdit( Object aCreator, Range aRange, Range aBefore ){
		super( "RangeEdit" );
		this.creator = aCreator;
		this.range = aRange;
		this.before = aBefore;
		// The copy is the state redo restores, so the edit must be built right after the change
		// and before any other one.
		this.after = aRange.copy();
	}

	/** The creator's list its ranges stand in. */
	public static ArrayList<IInterpolatable> rangeList( Object aCreator ){
		// Draw creators keep their ranges in the draw data list; anything else is cast to
		// BaseDataCreator.
		if( aCreator instanceof DrawDataCreator ) return ((DrawDataCreator)aCreator).getDrawDataList();
		return ((BaseDataCreator)aCreator).getRangeList();
	}

	/** Puts the done edit on the current document's history and updates the views. */
	public static void record( RangeEdit anEdit ){
		EditHistory history = CubismApp.instance.getCurrentDocument().getEditHistory();
		// The edit is added first and then announced, after which the views are refreshed and
		// repainted.
		history.addEdit( anEdit );
		history.fireEdit( anEdit );
		AppUpdater.updateViews();
		AppUpdater.repaint();
	}

	public void undo() throws CannotUndoException {
		// A new range is removed as an object. A changed range is overwritten with before in
		// place, so references to it stay valid.
		if( before == null ) rangeList( creator ).remove( range );
		else range.set( before );
		super.undo();
		AppUpdater.updateViews();
	}

	public void redo() throws CannotRedoException {
		// A new range is added back at the end of the list.
		if( before == null ) rangeList( creator ).add( range );
		// Runs in both cases, so the range always ends in its after state.
		range.set( after );
		super.redo();
		AppUpdater.updateViews();
	}
}
