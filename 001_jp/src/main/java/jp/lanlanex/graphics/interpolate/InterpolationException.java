/*
 * Checked error raised when two values cannot be interpolated together.
 */
package jp.lanlanex.graphics.interpolate;

public class InterpolationException extends Exception {

	public InterpolationException( String message ) {
		super( message );
	}
}
