package jp.lanlanex.framework.property;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;

import jp.lanlanex.value.event.ValueChangeListener;
import jp.telvifen.type_editor.EditColor;

/**
 * A colour, shown on a button that opens a colour chooser.
 */
public class ColorProperty extends Property {
	final JButton button = new JButton( " " );
	EditColor color;

	public ColorProperty( String label , EditColor color , ValueChangeListener l ) {
		super( label , l );
		show( color );
		button.addActionListener( e -> {
			Color c = JColorChooser.showDialog( button , label , this.color );
			if( c != null ) {
				show( new EditColor( c ) );
				fire( this.color );
			}
		} );
	}

	void show( EditColor c ) {
		color = c;
		button.setBackground( c );
	}

	Object getValue() {
		return Integer.valueOf( color.getRGB() );
	}

	JComponent getEditor() {
		return button;
	}

	void load( String text ) {
		show( new EditColor( Integer.parseInt( text ) , true ) );
		fire( color );
	}
}
