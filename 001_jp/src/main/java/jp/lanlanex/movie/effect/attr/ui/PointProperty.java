/*
 * Edits one MvAttrPt with x and y spinners side by side, labelled in px.
 */
package jp.lanlanex.movie.effect.attr.ui;

import java.awt.Container;

import javax.swing.JPanel;

import jp.lanlanex.movie.effect.attr.MvAttrPt;
import jp.lanlanex.movie.track.IMvTrack;
import jp.telvifen.type_editor.EditPoint;

/**
 * A point, x and y.
 */
public class PointProperty extends EffectProperty {
	final MvAttrPt attr;

	public PointProperty( IMvTrack ctx, MvAttrPt anAttr, String key, String label ){
		super( ctx, key, label );
		attr = anAttr;
	}

	public void addEditors( Container panel, final int frame ){
		addLabel( panel, "px" );
		final EditPoint pt = attr.getPoint( frame );
		JPanel p = new JPanel( new java.awt.GridLayout( 1, 2 ) );
		// Both spinners update the same EditPoint, so changing x keys the point with the y
		// currently shown, and the reverse.
		p.add( spinner( pt.x, 1.0, v -> { pt.x = v; attr.setPoint( frame, pt.x, pt.y ); } ) );
		p.add( spinner( pt.y, 1.0, v -> { pt.y = v; attr.setPoint( frame, pt.x, pt.y ); } ) );
		panel.add( p );
	}
}
