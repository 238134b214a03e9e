/*
 * Edits one MvAttrF with a single spinner labelled with its unit.
 */
package jp.lanlanex.movie.effect.attr.ui;

import java.awt.Container;

import jp.lanlanex.movie.effect.attr.MvAttrF;
import jp.lanlanex.movie.track.IMvTrack;

/**
 * A number with its unit, shown with the given digits and changed by the given step.
 */
public class FloatProperty extends EffectProperty {
	final MvAttrF attr;
	final String unit;
	final int digits;
	final float step;

	public FloatProperty( IMvTrack ctx, MvAttrF anAttr, String key, String label, String aUnit, int aDigits, float aStep ){
		super( ctx, key, label );
		attr = anAttr;
		unit = aUnit;
		digits = aDigits;
		step = aStep;
	}

	public void addEditors( Container panel, final int frame ){
		addLabel( panel, unit );
		// The frame is fixed when the editors are built, so edits key that frame only; editing
		// another frame needs the editors rebuilt.
		panel.add( spinner( attr.getValue(frame), step, v -> attr.setValue( frame, v ) ) );
	}
}
