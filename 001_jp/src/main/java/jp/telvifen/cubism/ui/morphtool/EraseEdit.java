/*
 * Records one eraser stroke so that it can be undone and redone. It keeps a pixel record for each
 * touched layer, plus copies of the page image and the shown page from before and after the
 * stroke. The edit must be built once the stroke has ended, because the constructor takes the
 * "after" copies from the current state. Undo and redo copy the matching copies back in place and
 * repaint the work canvas.
 */
package jp.telvifen.cubism.ui.morphtool;

import java.awt.image.BufferedImage;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import jp.lanlanex.graphics.ImageUtil;
import jp.lanlanex.ui.undo.UndoableEditBase;

/**
 * One eraser stroke on a page: the touched layers and the page images, before and after.
 */
class EraseEdit extends UndoableEditBase {
	final MorphToolFactory factory;
	final EditTarget target;
	final LayerEraseRecord[] records;
	final BufferedImage sourceBefore, renderedBefore;
	final BufferedImage sourceAfter, renderedAfter;

	/**
	 * @param aKind the eraser's kind of stroke (0: erase)
	 * @param aSourceMask the page image before the stroke, or null when it erased nothing
	 * @param aTextureMask the shown page before the stroke
	 */
	EraseEdit( MorphToolFactory aFactory, int aKind, LayerEraseRecord[] aRecords, BufferedImage aSourceMask, BufferedImage aTextureMask ){
		super( "Erase" );
		this.factory = aFactory;
		// The page is taken from the layout model as it stands now, so the edit must be made while
		// the stroked page is still the selected target.
		this.target = aFactory.host.layoutModel.getTarget();
		this.records = aRecords;
		this.sourceBefore = aSourceMask;
		this.renderedBefore = aTextureMask;
		// Each record's after state is taken here, so the layers must already hold the finished
		// stroke.
		for( LayerEraseRecord r : records ) r.keepAfter();
		// With no source mask, neither after copy is made. restore then leaves the page images
		// alone and restores only the layers.
		sourceAfter = aSourceMask == null ? null : ImageUtil.duplicate( target.getImage().getImage() );
		renderedAfter = aSourceMask == null ? null : ImageUtil.duplicate( target.getRenderedImage() );
	}

	void restore( boolean anAfter ){
		// Layers are restored first, then both page images, then the canvas is repainted, so the
		// view shows the restored state.
		for( LayerEraseRecord r : records ) r.restore( anAfter );
		if( sourceBefore != null ){
			ImageUtil.copy( anAfter ? sourceAfter : sourceBefore, target.getImage().getImage() );
			ImageUtil.copy( anAfter ? renderedAfter : renderedBefore, target.getRenderedImage() );
		}
		factory.host.refreshWorkCanvas();
	}

	@Override
	public void undo() throws CannotUndoException {
		super.undo();
		restore( false );
	}

	@Override
	public void redo() throws CannotRedoException {
		super.redo();
		restore( true );
	}
}
