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
		super( name , value , null );
	}

	public ColorProperty( String name , Color value , ValueChangeListener listener ) {
		super( name , value , listener );
	}

	JComponent createEditor() {
		final JButton b = new JButton();
		b.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				Color c = JColorChooser.showDialog( b , name , (Color)value , true );
				if( c == null ) return;
				try {
					setValue( value.getClass().getConstructor( int.class , boolean.class ).newInstance( Integer.valueOf( c.getRGB() ) , Boolean.TRUE ) );
				} catch( Exception ex ) {
					ex.printStackTrace();
				}
			}
		} );
		return b;
	}

	void show( JComponent c ) {
		Color color = (Color)value;
		c.setBackground( new Color( color.getRGB() ) );
		((JButton)c).setText( String.format( "#%08X" , Integer.valueOf( color.getRGB() ) ) );
	}
}
