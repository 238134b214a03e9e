/*
 * Carries a changed value with an optional name and an adjusting flag; the two-argument
 * constructor leaves the name null and adjusting false.
 */
package jp.lanlanex.value.event;

import java.util.EventObject;

/**
 * A named value that changed; adjusting is true while the change is still under way.
 */
public class ValueChangeEvent extends EventObject {
	final Object value;
	final String name;
	final boolean adjusting;

	public ValueChangeEvent( Object source , Object value ) {
		this( source , value , null , false );
	}

	public ValueChangeEvent( Object source , Object value , String name , boolean adjusting ) {
		super( source );
		this.value = value;
		this.name = name;
		this.adjusting = adjusting;
	}

	public Object getValue() {
		return value;
	}

	public String getName() {
		return name;
	}
}
