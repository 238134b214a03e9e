/*
 * A number property edited with a spinner limited to min and max, stepping by a hundredth of the
 * range or by the last digit shown.
 */
package jp.lanlanex.framework.property;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.lanlanex.value.event.ValueChangeListener;

/**
 * A number the user enters between min and max.
 */
public class NumericProperty extends Property {
	final double min;
	final double max;
	double step;

	public NumericProperty( String label , double value , double min , double max , ValueChangeListener l ) {
		super( label , Double.valueOf( value ) , l );
		this.min = min;
		this.max = max;
		// The default step is a hundredth of the range, so 0 to 50 steps by 0.5.
		this.step = ( max - min ) / 100;
	}

	/** The spinner steps by one unit of the last of the digits shown. */
	public NumericProperty( String label , double value , double min , double max , int digits , ValueChangeListener l ) {
		this( label , value , min , max , l );
		// Two digits give a step of 0.01.
		this.step = Math.pow( 10 , -digits );
	}

	public void setValue( double value ) {
		setValue( Double.valueOf( value ) );
	}

	public double getValue() {
		return ((Double)value).doubleValue();
	}

	JComponent createEditor() {
		// SpinnerNumberModel throws IllegalArgumentException when the value lies outside min and
		// max, so the value must be in range when the editor is made.
		final SpinnerNumberModel model = new SpinnerNumberModel( ((Double)value).doubleValue() , min , max , step );
		model.addChangeListener( new ChangeListener() {
			public void stateChanged( ChangeEvent e ) {
				setValue( model.getNumber().doubleValue() );
			}
		} );
		return new JSpinner( model );
	}

	void show( JComponent c ) {
		((JSpinner)c).setValue( value );
	}
}
