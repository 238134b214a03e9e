package jp.lanlanex.framework.property;

import javax.swing.JButton;
import javax.swing.JComponent;

import jp.lanlanex.value.event.ValueChangeListener;

/**
 * A button in the property list; pressing it tells the listener.
 */
public class ActionProperty extends Property {
	final JButton button;

	public ActionProperty( String label , ValueChangeListener l ) {
		super( label , l );
		button = new JButton( label );
		button.addActionListener( e -> fire( null ) );
	}

	Object getValue() {
		return null;
	}

	JComponent getEditor() {
		return button;
	}

	void load( String text ) {
	}
}
