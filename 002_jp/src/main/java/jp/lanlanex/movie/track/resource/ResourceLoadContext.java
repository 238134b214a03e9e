/*
 * One shared instance holds keyed values used while loading files. Nothing here clears them, so a
 * value stays for every later caller of getInstance until it is overwritten.
 */
package jp.lanlanex.movie.track.resource;

import java.util.HashMap;

/**
 * What the loading of a scene's media remembers from file to file (folders searched, skip all).
 */
public class ResourceLoadContext {
	static final ResourceLoadContext instance = new ResourceLoadContext();
	final HashMap<String,Object> properties = new HashMap<String,Object>();

	public static ResourceLoadContext getInstance(){
		return instance;
	}

	public Object getProperty( String key ){
		return properties.get( key );
	}

	public void setProperty( String key, Object value ){
		properties.put( key, value );
	}

	public Object getPropertyOrDefault( String key, Object def ){
		// def is returned only when the key is absent, not when the key maps to null.
		return properties.getOrDefault( key, def );
	}
}
