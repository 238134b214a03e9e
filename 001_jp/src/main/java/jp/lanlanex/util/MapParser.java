/*
 * Splits text on \n, \r\n or \r and cuts each line at its first '=' into a key and a value; dump
 * prints a map back, one entry per line.
 */
package jp.lanlanex.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads "key=value" lines into a map. Lines without '=' and lines starting with '#' are skipped;
 * a later line overrides an earlier one with the same key.
 */
public class MapParser {

	public static HashMap<String, String> parse( String text , boolean trim ) {
		HashMap<String, String> map = new HashMap<String, String>();
		String[] lines = text.split( "\r?\n|\r" );
		for( int i = 0 ; i < lines.length ; i++ ) {
			String line = lines[i];
			int eq = line.indexOf( '=' );
			// The '#' test runs on the trimmed line, so indented comment lines are skipped too.
			if( eq < 0 || line.trim().startsWith( "#" ) ) continue;
			// Only the first '=' splits, so "a=b=c" gives the key "a" and the value "b=c".
			String key = line.substring( 0 , eq );
			String value = line.substring( eq + 1 );
			// Without trim the spaces stay, so "a = b" gives the key "a " and the value " b".
			if( trim ) {
				key = key.trim();
				value = value.trim();
			}
			map.put( key , value );
		}
		return map;
	}

	public static void dump( Map<String, String> map ) {
		for( Iterator<Map.Entry<String, String>> it = map.entrySet().iterator() ; it.hasNext() ; ) {
			Map.Entry<String, String> e = it.next();
			System.out.printf( "%s = %s\t\t\t\t\t@@MapParser\n" , e.getKey() , e.getValue() );
		}
	}
}
