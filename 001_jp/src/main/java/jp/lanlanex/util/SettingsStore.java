/*
 * Everything is stored as text under a child node per section of one user Preferences node, and
 * each write is flushed.
 */
package jp.lanlanex.util;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The user's lasting settings, by section and key. A value is read back as the type of the
 * default it is asked with (Boolean, Integer, Double or String).
 */
public class SettingsStore {
	static final Preferences root = Preferences.userRoot().node( "jp/lanlanex/settings" );

	public static Object get( String section , String key , Object defaultValue ) {
		String s = root.node( section ).get( key , null );
		// A missing key returns the default object itself.
		if( s == null ) return defaultValue;
		try {
			if( defaultValue instanceof Boolean ) return Boolean.valueOf( s );
			if( defaultValue instanceof Integer ) return Integer.valueOf( s );
			if( defaultValue instanceof Double ) return Double.valueOf( s );
		} catch( NumberFormatException e ) {
			return defaultValue;
		}
		// Any other default type, String included, gets the stored text unchanged.
		return s;
	}

	public static void put( String section , String key , Object value ) {
		Preferences p = root.node( section );
		p.put( key , String.valueOf( value ) );
		try {
			// Flushing right away makes each change durable at once; a failing store is printed
			// rather than thrown, so the caller carries on.
			p.flush();
		} catch( BackingStoreException e ) {
			e.printStackTrace();
		}
	}
}
