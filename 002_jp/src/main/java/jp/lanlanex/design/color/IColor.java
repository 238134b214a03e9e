/*
 * Adds the paint for a range to interpolation, undo snapshots and XML serialization, so a colour
 * takes part in all three.
 */
package jp.lanlanex.design.color;

import java.awt.Paint;

import jp.lanlanex.framework.range.Range;
import jp.lanlanex.graphics.interpolate.IInterpolatable;
import jp.lanlanex.ui.undo.IMemento;
import jp.lanlanex.xml.serialize.XmlSerializable;

/**
 * A colour that may vary over a range.
 */
public interface IColor extends IInterpolatable, IMemento, XmlSerializable {
	Paint getPaint( Range r );
}
