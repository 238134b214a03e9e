/*
 * A true/false property edited with a check box.
 */
package jp.lanlanex.framework.property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import jp.lanlanex.value.event.ValueChangeListener;

public class BooleanProperty extends Property {

	public BooleanProperty( String name , boolean value , ValueChangeListener listener ) {
		super( name , Boolean.valueOf( value ) , listener );
	}

	JComponent createEditor() {
		final JCheckBox b = new JCheckBox();
		b.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				// A click that leaves the value unchanged is ignored by setValue.
				setValue( Boolean.valueOf( b.isSelected() ) );
			}
		} );
		return b;
	}

	/**
	 * Sets the box from the value; if that change comes back through setValue, the equal value
	 * changes nothing.
	 */
	void show( JComponent c ) {
		((JCheckBox)c).setSelected( ((Boolean)value).booleanValue() );
	}
}
