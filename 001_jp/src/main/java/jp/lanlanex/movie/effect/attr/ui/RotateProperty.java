/*
 * Edits one MvAttrF as an angle in degrees, one degree per spinner step, keying the value at the
 * frame the editor was built for.
 */
package jp.lanlanex.movie.effect.attr.ui;

import java.awt.Container;

import jp.lanlanex.movie.effect.attr.MvAttrF;
import jp.lanlanex.movie.track.IMvTrack;

/**
 * An angle in degrees.
 */
public class RotateProperty extends EffectProperty {
	final MvAttrF attr;

	public RotateProperty( IMvTrack ctx, MvAttrF anAttr, String key, String label ){
		super( ctx, key, label );
		attr = anAttr;
	}

	public void addEditors( Container panel, final int frame ){
		addLabel( panel, "°" );
		panel.add( spinner( attr.getValue(frame), 1.0, v -> attr.setValue( frame, v ) ) );
	}
}
