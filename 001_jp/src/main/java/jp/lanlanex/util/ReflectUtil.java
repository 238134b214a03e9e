/*
 * Reflection helpers: the primitive name of a wrapper through its public static TYPE field, a tag
 * built from the identity hash, and a test for the static modifier.
 */
package jp.lanlanex.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ReflectUtil {

	/** The primitive type a wrapper value boxes ("int" for an Integer), or null for other values. */
	public static String primitiveTypeName( Object value ) {
		if( value == null ) return null;
		try {
			// A value without a public static TYPE field, such as a String, makes getField throw,
			// and the catch turns that into null.
			Object type = value.getClass().getField( "TYPE" ).get( null );
			return type instanceof Class && ( (Class) type ).isPrimitive() ? ( (Class) type ).getName() : null;
		} catch( Exception e ) {
			return null;
		}
	}

	/** The identity hash of the object as "@" and hex digits. */
	public static String hashText( Object o ) {
		// Uses the identity hash rather than hashCode, so an overridden hashCode never changes the
		// tag.
		return "@" + Integer.toHexString( System.identityHashCode( o ) );
	}

	public static boolean isStatic( Field f ) {
		return Modifier.isStatic( f.getModifiers() );
	}
}
