/*
 * Declares point mapping in both directions for transforms that can also be interpolated, copied
 * for undo and saved as XML.
 */
package jp.lanlanex.graphics.transform;

import java.awt.geom.NoninvertibleTransformException;

import jp.lanlanex.graphics.interpolate.IInterpolatable;
import jp.lanlanex.ui.undo.UndoCopyable;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.telvifen.type_editor.EditPoint;

/**
 * A mapping of points; dist receives the result when not null.
 */
public interface ITransform extends IInterpolatable, UndoCopyable, XmlSerializable {
	EditPoint transform( EditPoint src , EditPoint dist ) throws TransformException;

	/**
	 * Can also fail with NoninvertibleTransformException when the mapping has no inverse.
	 */
	EditPoint inverseTransform( EditPoint src , EditPoint dist ) throws NoninvertibleTransformException, TransformException;
}
