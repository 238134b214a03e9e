/*
 * An AffineTransform for the editors whose inverse comes back as a new EditTransform.
 */
package jp.telvifen.type_editor;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;

/**
 * An affine transform of the editors, which can give its inverse as a new transform.
 */
public class EditTransform extends AffineTransform {
	public EditTransform(){
	}

	public EditTransform( AffineTransform t ){
		super( t );
	}

	public EditTransform inverse() throws NoninvertibleTransformException {
		// createInverse throws NoninvertibleTransformException for a singular matrix, such as a
		// scale of 0. The result is always a plain EditTransform, even when called on a subclass.
		return new EditTransform( createInverse() );
	}
}
