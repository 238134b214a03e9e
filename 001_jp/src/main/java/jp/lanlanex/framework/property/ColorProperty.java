/*
 * A colour property: a button opens a colour chooser, and the chosen colour is rebuilt as the held
 * value's class. It is saved as an ARGB integer and rebuilt from that integer when loaded.
 */
package jp.lanlanex.framework.property;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;

import jp.lanlanex.value.event.ValueChangeListener;

/**
 * A colour, edited in a colour chooser. A chosen colour becomes a value of the same class as the
 * first one, made by its (int argb, boolean hasAlpha) constructor, as Color's own.
 */
public class ColorProperty extends Property {

	public ColorProperty( String name , Color value ) {
		// Without a listener, a change is only shown.
		super( name , value , null );
	}

	public ColorProperty( String name , Color value , ValueChangeListener listener ) {
		super( name , value , listener );
	}

	JComponent createEditor() {
		final JButton b = new JButton();
		b.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				// The chooser allows transparency and returns null when cancelled, which leaves
				// the value as it is.
				Color c = JColorChooser.showDialog( b , name , (Color)value , true );
				if( c == null ) return;
				setValue( make( c.getRGB() ) );
			}
		} );
		return b;
	}

	Object make( int argb ) {
		try {
			// Alpha is always on, so the top byte of argb gives the opacity.
			return value.getClass().getConstructor( int.class , boolean.class ).newInstance( Integer.valueOf( argb ) , Boolean.TRUE );
		} catch( Exception ex ) {
			ex.printStackTrace();
			// Keeping the old value means setValue sees an equal value and nothing changes.
			return value;
		}
	}

	Object getSaved() {
		return Integer.valueOf( ((Color)value).getRGB() );
	}

	void load( Object saved ) {
		setValue( make( ((Integer)saved).intValue() ) );
	}

	void show( JComponent c ) {
		Color color = (Color)value;
		// The background uses an opaque copy, and the text gives all eight hex digits, so opaque
		// red shows as #FFFF0000.
		c.setBackground( new Color( color.getRGB() ) );
		((JButton)c).setText( String.format( "#%08X" , Integer.valueOf( color.getRGB() ) ) );
	}
}
