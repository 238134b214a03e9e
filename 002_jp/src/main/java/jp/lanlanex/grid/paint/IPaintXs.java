/*
 * Joins the roles a paint has in the document with getPaint, which produces a Java2D Paint for a
 * given range.
 */
package jp.lanlanex.grid.paint;

import java.awt.Paint;

import jp.lanlanex.framework.range.Range;
import jp.lanlanex.graphics.interpolate.IInterpolatable;
import jp.lanlanex.graphics.transform.Transformable;
import jp.lanlanex.ui.undo.IMemento;
import jp.lanlanex.xml.serialize.XmlSerializable;

/**
 * A paint of the edited data, kept in the document: it interpolates, transforms and is saved.
 */
public interface IPaintXs extends IInterpolatable, Transformable, IMemento, XmlSerializable {
	Paint getPaint( Range r );
}
