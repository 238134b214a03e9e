package jp.lanlanex.framework.property;

import javax.swing.JComponent;

import jp.lanlanex.value.event.ValueChangeEvent;
import jp.lanlanex.value.event.ValueChangeListener;

/**
 * A named value the user edits in a property registry; each edit is told to the listener.
 */
public abstract class Property {
	final String label;
	final ValueChangeListener listener;

	Property( String label , ValueChangeListener listener ) {
		this.label = label;
		this.listener = listener;
	}

	abstract JComponent getEditor();

	/** The value kept by save, or null for none. */
	abstract Object getValue();

	/** Takes the value kept as text, as an edit would. */
	abstract void load( String text );

	void fire( Object value ) {
		listener.valueChanged( new ValueChangeEvent( this , value , label , false ) );
	}
}
