package jp.lanlanex.framework.property;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import jp.lanlanex.value.event.ValueChangeListener;

public class BooleanProperty extends Property {
	final JCheckBox box = new JCheckBox();

	public BooleanProperty( String label , boolean value , ValueChangeListener l ) {
		super( label , l );
		box.setSelected( value );
		box.addItemListener( e -> fire( getValue() ) );
	}

	Boolean getValue() {
		return Boolean.valueOf( box.isSelected() );
	}

	JComponent getEditor() {
		return box;
	}

	void load( String text ) {
		box.setSelected( Boolean.parseBoolean( text ) );
	}
}
