/*
 * Shows a property's value as read-only text in a label, set to the value's string form each time
 * it is shown.
 */
package jp.lanlanex.framework.property;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class StringProperty extends Property {

	public StringProperty( String name , String value ) {
		super( name , value , null );
	}

	JComponent createEditor() {
		return new JLabel();
	}

	void show( JComponent c ) {
		((JLabel)c).setText( String.valueOf( value ) );
	}
}
