package jp.lanlanex.framework.property;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.lanlanex.value.event.ValueChangeListener;

/**
 * A number the user enters between min and max. A value set from code is shown and told to the
 * listener as well, when it differs from the shown one.
 */
public class NumericProperty extends Property {
	final SpinnerNumberModel model;
	final JSpinner spinner;

	public NumericProperty( String label , double value , double min , double max , ValueChangeListener l ) {
		super( label , l );
		model = new SpinnerNumberModel( value , min , max , ( max - min ) / 100 );
		spinner = new JSpinner( model );
		model.addChangeListener( new ChangeListener() {
			public void stateChanged( ChangeEvent e ) {
				fire( getValue() );
			}
		} );
	}

	public void setValue( double value ) {
		model.setValue( Double.valueOf( value ) );
	}

	public Double getValue() {
		return Double.valueOf( model.getNumber().doubleValue() );
	}

	JComponent getEditor() {
		return spinner;
	}

	void load( String text ) {
		model.setValue( Double.valueOf( text ) );
	}
}
