/*
 * Exposes a canvas's visibility as a boolean property in a registry.
 */
package jp.lanlanex.design.jogl;

import java.awt.Component;

import jp.lanlanex.framework.property.BooleanProperty;
import jp.lanlanex.framework.property.PropertyRegistry;
import jp.lanlanex.value.event.ValueChangeEvent;
import jp.lanlanex.value.event.ValueChangeListener;

/**
 * The properties a viewer's canvas has as a component.
 */
class PropertyHelper {

	/**
	 * The property starts from the canvas's current visibility. Each change first shows or hides
	 * the canvas and then runs changed, in that order.
	 */
	void addProperties( final Component canvas , PropertyRegistry wnd , final Runnable changed ) {
		wnd.add( new BooleanProperty( "visible" , canvas.isVisible() , new ValueChangeListener() {
			public void valueChanged( ValueChangeEvent event ) {
				canvas.setVisible( (Boolean) event.getValue() );
				changed.run();
			}
		} ) );
	}
}
