/*
 * Holds the mesh editor's state and tells the registered canvas when that state changes. The tool
 * and display setters call refresh, which redraws only once a canvas has been set. setMorphs also
 * clears the undo history and reports the new morphs to the canvas. The first morph in the array
 * drives getMorph and getTexture, and an empty array makes both return null.
 */
package jp.telvifen.cubism.ui.morphEditor;

import jp.lanlanex.design.morph.simple.BasicMorph;
import jp.lanlanex.model3Dp.parts.draw.data.DDMorph;
import jp.lanlanex.ui.undo.EditHistory;
import jp.telvifen.cubism.setting.EditSetting;

/**
 * The state of the mesh editor: the edited morphs, the chosen tool, the options and the undo
 * history. The first morph is the one edited on the canvas (its texture morph over its texture);
 * the others follow it.
 */
public class MorphEditModel
{
	EditSetting setting ;
	/**
	 * Starts on the point tool; setTool replaces it and redraws.
	 */
	EditTool tool = EditTool.POINT ;
	DDMorph[] morphs = new DDMorph[0] ;
	final EditHistory undoManager = new EditHistory() ;
	/** The canvas that shows this state; it registers itself. */
	MorphCanvas canvas ;

	boolean showMesh = true ;
	boolean showPointIndex ;
	boolean connectSelectedPoints = true ;
	boolean autoPolygonReconst = true ;
	boolean keepBoundsVertex = true ;
	boolean locked ;

	public void applySetting(EditSetting setting) {
		this.setting = setting ;
	}

	public void setTool(EditTool tool) {
		this.tool = tool ;
		refresh() ;
	}

	public void setMorphs(DDMorph[] morphs) {
		this.morphs = morphs ;
		// The history is cleared on every new set of morphs, so undo never reaches edits made on
		// the previous ones.
		undoManager.discardAllEdits() ;
		if(canvas != null) canvas.morphsChanged() ;
	}

	public DDMorph[] getMorphs() {
		return morphs ;
	}

	public void refresh() {
		if(canvas != null) canvas.refresh() ;
	}

	public DDMorph getSelectedMorph() {
		// The array starts empty, so this is null until setMorphs supplies at least one morph.
		return morphs.length > 0 ? morphs[0] : null ;
	}

	public EditHistory getUndoManager() {
		return undoManager ;
	}

	/** The morph edited on the canvas: the selected morph's texture morph. */
	BasicMorph getMorph() {
		DDMorph m = getSelectedMorph() ;
		return m == null ? null : m.getTextureMorph() ;
	}

	TextureImage getTexture() {
		DDMorph m = getSelectedMorph() ;
		return m == null ? null : m.getTextureImage() ;
	}

	boolean isAutoConnect() {
		return connectSelectedPoints ;
	}

	boolean isLocked() {
		return locked ;
	}

	public void setShowMesh(boolean b) {
		showMesh = b ;
		refresh() ;
	}

	public void setShowPointIndex(boolean b) {
		showPointIndex = b ;
		refresh() ;
	}

	public void setConnectSelectedPoints(boolean b) {
		// These three setters don't call refresh, so nothing is redrawn when they change.
		connectSelectedPoints = b ;
	}

	public void setAutoPolygonReconst(boolean b) {
		autoPolygonReconst = b ;
	}

	public void setKeepBoundsVertex(boolean b) {
		keepBoundsVertex = b ;
	}
}
