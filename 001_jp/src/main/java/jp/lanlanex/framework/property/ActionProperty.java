/*
 * A property row that shows only a button labelled with the property name; each press notifies the
 * listener.
 */
package jp.lanlanex.framework.property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;

import jp.lanlanex.value.event.ValueChangeListener;

/**
 * A button in the property list; pressing it tells the listener.
 */
public class ActionProperty extends Property {

	public ActionProperty( String label , ValueChangeListener l ) {
		// Has no value; PropertyRegistry gives it no name label and saves or loads nothing for it.
		super( label , null , l );
	}

	JComponent createEditor() {
		JButton button = new JButton( name );
		button.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				// Calls fire directly instead of setValue, so every press notifies even though the
				// value never changes.
				fire();
			}
		} );
		return button;
	}

	/**
	 * There is no value to show.
	 */
	void show( JComponent c ) {
	}
}
