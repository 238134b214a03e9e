/*
 * The base of the property panel's rows: a name, a value, listeners, and an editor component made
 * lazily. setValue stores a new value, refreshes the editor and tells the listeners. getSaved and
 * load are how PropertyRegistry saves and restores the value, and subclasses override them to
 * convert.
 */
package jp.lanlanex.framework.property;

import java.util.ArrayList;

import javax.swing.JComponent;

import jp.lanlanex.value.event.ValueChangeEvent;
import jp.lanlanex.value.event.ValueChangeListener;

/**
 * One named value of a property panel, with the component that shows and edits it. Each new
 * value is shown and told to the listeners; a value equal to the one held changes nothing.
 */
public abstract class Property {
	final String name;
	Object value;
	/**
	 * Holds ValueChangeListener objects.
	 */
	final ArrayList listeners = new ArrayList();
	JComponent editor;

	Property( String name , Object value , ValueChangeListener listener ) {
		this.name = name;
		this.value = value;
		if( listener != null ) listeners.add( listener );
	}

	public void setValue( Object value ) {
		// A null value never counts as equal, so setting null always stores it and notifies.
		if( value != null && value.equals( this.value ) ) return;
		this.value = value;
		// Before the editor exists there is nothing to refresh; getEditor shows the value when it
		// creates it.
		if( editor != null ) show( editor );
		fire();
	}

	void fire() {
		// The event carries this property, the new value and the name.
		ValueChangeEvent e = new ValueChangeEvent( this , value , name , false );
		for( int i = 0 ; i < listeners.size() ; i++ ) {
			((ValueChangeListener)listeners.get( i )).valueChanged( e );
		}
	}

	JComponent getEditor() {
		// Made once and kept, so rebuilding the panel reuses the same component.
		if( editor == null ) {
			editor = createEditor();
			show( editor );
		}
		return editor;
	}

	/** The value PropertyRegistry.save keeps, or null for none. */
	Object getSaved() {
		return value;
	}

	/** Takes a kept value, as an edit would. */
	void load( Object saved ) {
		setValue( saved );
	}

	abstract JComponent createEditor();

	abstract void show( JComponent c );
}
