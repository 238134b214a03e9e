/*
 * Restores a split pane's divider from SettingsStore and writes every later divider move back.
 */
package jp.lanlanex.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSplitPane;

public class Layouts {

	/**
	 * Puts the divider where the user last left it (defaultLocation the first time) and keeps
	 * each new place in the settings, under section and key.
	 */
	public static void registerSplitPane( final String section , final String key , JSplitPane split , int defaultLocation ) {
		// The Integer default makes SettingsStore parse the stored text back into an Integer, and
		// text that fails to parse yields the default.
		split.setDividerLocation( ((Integer)SettingsStore.get( section , key , Integer.valueOf( defaultLocation ) )).intValue() );
		split.addPropertyChangeListener( JSplitPane.DIVIDER_LOCATION_PROPERTY , new PropertyChangeListener() {
			public void propertyChange( PropertyChangeEvent e ) {
				// The event's new value is stored as text through String.valueOf, the form the
				// Integer read above parses.
				SettingsStore.put( section , key , e.getNewValue() );
			}
		} );
	}
}
