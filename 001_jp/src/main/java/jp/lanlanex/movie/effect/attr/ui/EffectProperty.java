/*
 * Base for the editors of an effect's values. Each subclass adds a label and spinners to a panel,
 * and each spinner's change writes a key, through a Setter, at the frame the editors were built
 * for.
 */
package jp.lanlanex.movie.effect.attr.ui;

import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import jp.lanlanex.movie.track.IMvTrack;

/**
 * Describes how an effect's value is edited: its key, its label and the controls that change it
 * at a frame. A change sets a key there.
 */
public abstract class EffectProperty {
	protected final IMvTrack context;
	protected final String key;
	protected final String label;

	protected EffectProperty( IMvTrack aContext, String aKey, String aLabel ){
		context = aContext;
		key = aKey;
		label = aLabel;
	}

	/** Adds a label and the controls editing the value at the track's local frame. */
	public abstract void addEditors( Container panel, int frame );

	/** What a control does when its value changes. */
	protected interface Setter {
		void set( double v );
	}

	protected static JSpinner spinner( double value, double step, final Setter setter ){
		// The spinner allows any value within ±1e9 at the given step; any narrower range is left
		// to the attribute.
		final JSpinner s = new JSpinner( new SpinnerNumberModel( value, -1e9, 1e9, step ) );
		((JSpinner.DefaultEditor)s.getEditor()).getTextField().setColumns( 5 );
		// Fires on every change, so each spinner step sets a key.
		s.addChangeListener( e -> setter.set( ((Number)s.getValue()).doubleValue() ) );
		return s;
	}

	protected void addLabel( Container panel, String unit ){
		// With a unit, e.g. label Scale and unit %, this shows "Scale (%)"; a null or empty unit
		// shows the label alone.
		panel.add( new JLabel( unit == null || unit.isEmpty() ? label : label + " (" + unit + ")" ) );
	}
}
