/*
 * Builds new arrays with Array.newInstance, so the result keeps the input's runtime component type
 * and can be cast back, for example to String[]. The inputs are not changed.
 */
package jp.lanlanex.util;

import java.lang.reflect.Array;

/**
 * Array edits that return a new array of the same component type.
 */
public class ArrayUtil {
	public static Object remove( Object[] anArray, int anIndex ){
		// anIndex must lie in 0 to length-1. Example: removing index 1 of {a,b,c} copies a, then
		// c, giving {a,c}.
		Object[] r = (Object[])Array.newInstance( anArray.getClass().getComponentType(), anArray.length - 1 );
		System.arraycopy( anArray, 0, r, 0, anIndex );
		System.arraycopy( anArray, anIndex + 1, r, anIndex, anArray.length - anIndex - 1 );
		return r;
	}

	public static Object append( Object[] anArray, Object anItem ){
		Object[] r = (Object[])Array.newInstance( anArray.getClass().getComponentType(), anArray.length + 1 );
		System.arraycopy( anArray, 0, r, 0, anArray.length );
		// anItem must fit the component type, or the store throws ArrayStoreException.
		r[anArray.length] = anItem;
		return r;
	}

	/** A null array counts as empty. */
	public static Object concat( Object[] a, Object[] b ){
		if( a == null ) a = (Object[])Array.newInstance( b.getClass().getComponentType(), 0 );
		if( b == null ) b = (Object[])Array.newInstance( a.getClass().getComponentType(), 0 );
		// The result takes a's component type, so elements of b that do not fit it throw
		// ArrayStoreException. concat(null, a String[2]) gives a String[2].
		Object[] r = (Object[])Array.newInstance( a.getClass().getComponentType(), a.length + b.length );
		System.arraycopy( a, 0, r, 0, a.length );
		System.arraycopy( b, 0, r, a.length, b.length );
		return r;
	}
}
