/*
 * The checked failure declared by transform and createTransformed methods; it carries only a
 * message.
 */
package jp.lanlanex.graphics.transform;

public class TransformException extends Exception {

	public TransformException( String message ) {
		super( message );
	}
}
