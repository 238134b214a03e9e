package jp.lanlanex.value.event;

import java.util.EventObject;

public class ValueChangeEvent extends EventObject {
	final Object value;

	public ValueChangeEvent( Object source , Object value ) {
		super( source );
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
