/*
 * Edits one MvAttrI with a single spinner labelled with its unit.
 */
package jp.lanlanex.movie.effect.attr.ui;

import java.awt.Container;

import jp.lanlanex.movie.effect.attr.MvAttrI;
import jp.lanlanex.movie.track.IMvTrack;

/**
 * A whole number with its unit.
 */
public class IntProperty extends EffectProperty {
	final MvAttrI attr;
	final String unit;
	final int step;

	public IntProperty( IMvTrack ctx, MvAttrI anAttr, String key, String label, String aUnit, int aStep ){
		super( ctx, key, label );
		attr = anAttr;
		unit = aUnit;
		step = aStep;
	}

	public void addEditors( Container panel, final int frame ){
		addLabel( panel, unit );
		// The spinner works in doubles, so the value is rounded before keying, e.g. 2.6 becomes 3.
		panel.add( spinner( attr.getValue(frame), step, v -> attr.setValue( frame, (int)Math.round(v) ) ) );
	}
}
