package jp.lanlanex.framework.property;

import java.util.ArrayList;

import javax.swing.JComponent;

import jp.lanlanex.value.event.ValueChangeEvent;
import jp.lanlanex.value.event.ValueChangeListener;

/**
 * One named value of a property panel, with the component that shows and edits it. Each new
 * value is shown and told to the listeners.
 */
public abstract class Property {
	final String name;
	Object value;
	final ArrayList listeners = new ArrayList();
	JComponent editor;

	Property( String name , Object value , ValueChangeListener listener ) {
		this.name = name;
		this.value = value;
		if( listener != null ) listeners.add( listener );
	}

	public void setValue( Object value ) {
		this.value = value;
		if( editor != null ) show( editor );
		ValueChangeEvent e = new ValueChangeEvent( this , value );
		for( int i = 0 ; i < listeners.size() ; i++ ) {
			((ValueChangeListener)listeners.get( i )).valueChanged( e );
		}
	}

	JComponent getEditor() {
		if( editor == null ) {
			editor = createEditor();
			show( editor );
		}
		return editor;
	}

	abstract JComponent createEditor();

	abstract void show( JComponent c );
}
