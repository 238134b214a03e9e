/*
 * Re-parents deformers and drawn meshes as one undoable step. setParent finds the creator of each
 * id and wraps it in a ParentEdit, which changes the parent at once and remembers the old one. The
 * edits are collected in one GroupEdit on the current document's history, so a single undo
 * restores every parent together.
 */
package jp.telvifen.cubism;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import i18n.Messages;
import jp.lanlanex.framework.ID;
import jp.lanlanex.model3Dp.IDa;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.model3Dp.ModelUtils;
import jp.lanlanex.model3Dp.parts.base.creator.IBaseDataCreator;
import jp.lanlanex.model3Dp.parts.draw.creator.DrawDataCreator;
import jp.lanlanex.ui.undo.EditHistory;
import jp.lanlanex.ui.undo.GroupEdit;
import jp.lanlanex.ui.undo.UndoableEditBase;

/**
 * The modeler's commands on the parts of the current document's model, each one undoable edit.
 */
public class PartsOperator {

	/**
	 * Places the deformers and drawn meshes of the ids on aParent, as one edit on the current
	 * document's history.
	 */
	public void setParent( Model aModel, ID[] anIds, IDa.BaseData aParent ){
		GroupEdit group = new GroupEdit( Messages.getString("CUBI-1455") );
		for( ID id : anIds ){
			// Ids of other kinds, and ids for which no creator is found, give null and are
			// skipped.
			Object c = id instanceof IDa.BaseData ? ModelUtils.findBaseDataCreator( aModel, (IDa.BaseData)id )
					: id instanceof IDa.DrawData ? ModelUtils.findDrawDataCreator( aModel, (IDa.DrawData)id ) : null;
			if( c != null ) group.addEdit( new ParentEdit(c, aParent) );
		}
		// When nothing changed, no empty step enters the history and the views are not refreshed.
		if( group.getEditCount() == 0 ) return;
		EditHistory history = CubismApp.instance.getCurrentDocument().getEditHistory();
		history.addEdit( group );
		history.endEdit( group );
		history.fireEdit( group );
		AppUpdater.updateViews();
		AppUpdater.repaint();
	}

	/** The parent of a deformer (IBaseDataCreator) or a drawn mesh (DrawDataCreator). */
	static class ParentEdit extends UndoableEditBase {
		/**
		 * Held as Object so that one edit class serves both creator kinds. Every access tests the
		 * kind with instanceof.
		 */
		final Object creator;
		final IDa.BaseData oldParent;
		final IDa.BaseData newParent;

		ParentEdit( Object aCreator, IDa.BaseData aParent ){
			super( "ParentEdit" );
			this.creator = aCreator;
			// Read before setParentId below; otherwise oldParent would already hold the new parent
			// and undo would change nothing.
			this.oldParent = aCreator instanceof DrawDataCreator ? ((DrawDataCreator)aCreator).getParentId() : ((IBaseDataCreator)aCreator).getParentId();
			this.newParent = aParent;
			// Constructing the edit already applies it; only undo and redo act later.
			setParentId( newParent );
		}

		void setParentId( IDa.BaseData aParent ){
			if( creator instanceof DrawDataCreator ) ((DrawDataCreator)creator).setParentId( aParent );
			else ((IBaseDataCreator)creator).setParentId( aParent );
		}

		public void undo() throws CannotUndoException {
			setParentId( oldParent );
			super.undo();
		}

		public void redo() throws CannotRedoException {
			setParentId( newParent );
			super.redo();
		}
	}
}
