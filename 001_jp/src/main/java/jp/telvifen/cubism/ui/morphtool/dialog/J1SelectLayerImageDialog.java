/*
 * Shows a modal choice of the model region a PSD layer replaces, from a list of candidates. The
 * first candidate is selected at the start. On OK the chosen region is removed from the caller's
 * candidate list. A later dialog built on that same list then no longer offers it.
 */
package jp.telvifen.cubism.ui.morphtool.dialog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jp.lanlanex.design.psd.layer.PsdLayer;
import jp.lanlanex.ui.swing.BaseDialog;
import jp.telvifen.cubism.ui.morphEditor.source.SourceRegion_PSDLayer;

/**
 * Asks which region of the model a new layer takes the place of, when its keys match several; the
 * region chosen leaves the candidates, so that it is offered to no other layer.
 */
public class J1SelectLayerImageDialog {
	final PsdLayer layer;
	/**
	 * This is the caller's list itself, not a copy, because showDialog removes the choice from it.
	 */
	final ArrayList candidates;
	final JList<Object> list;

	public J1SelectLayerImageDialog( PsdLayer aLayer, ArrayList aCandidates ){
		this.layer = aLayer;
		this.candidates = aCandidates;
		this.list = new JList<Object>( aCandidates.toArray() );
		// An empty list has no index 0, so nothing is selected and showDialog returns false.
		list.setSelectedIndex( 0 );
	}

	public boolean showDialog( Frame anOwner ){
		BaseDialog dialog = new BaseDialog( anOwner, "Select layer" );
		JPanel panel = new JPanel( new BorderLayout(4, 4) );
		panel.add( new JLabel("Region for layer " + layer.getName()), BorderLayout.NORTH );
		panel.add( new JScrollPane(list), BorderLayout.CENTER );
		dialog.setContent( panel );
		dialog.setVisible( true );
		if( !dialog.isOk() || list.getSelectedValue() == null ) return false;
		// Removing the choice from the shared list is what keeps it from being offered to other
		// layers.
		candidates.remove( list.getSelectedValue() );
		return true;
	}

	public SourceRegion_PSDLayer getSelectedLayer(){
		// The cast assumes the candidates are regions. Read it only after showDialog has returned
		// true.
		return (SourceRegion_PSDLayer)list.getSelectedValue();
	}
}
