/*
 * Edits a horizontal and a vertical scale, each its own MvAttrF, with two spinners side by side
 * labelled in percent.
 */
package jp.lanlanex.movie.effect.attr.ui;

import java.awt.Container;

import javax.swing.JPanel;

import jp.lanlanex.movie.effect.attr.MvAttrF;
import jp.lanlanex.movie.track.IMvTrack;

/**
 * A scale in percent across and down.
 */
public class ScaleProperty extends EffectProperty {
	final MvAttrF xAttr;
	final MvAttrF yAttr;

	public ScaleProperty( IMvTrack ctx, MvAttrF anXAttr, MvAttrF aYAttr, String key, String label ){
		super( ctx, key, label );
		xAttr = anXAttr;
		yAttr = aYAttr;
	}

	public void addEditors( Container panel, final int frame ){
		addLabel( panel, "%" );
		JPanel p = new JPanel( new java.awt.GridLayout( 1, 2 ) );
		// Each spinner keys only its own attribute, so the x and y scales may hold keys at
		// different frames.
		p.add( spinner( xAttr.getValue(frame), 1.0, v -> xAttr.setValue( frame, v ) ) );
		p.add( spinner( yAttr.getValue(frame), 1.0, v -> yAttr.setValue( frame, v ) ) );
		panel.add( p );
	}
}
