/*
 * Declares a two-way mapping: getNearestPosition goes from a plane point to a grid position, and
 * getTransformedPosition goes back. Beside that mapping it offers bounds, change tracking and the
 * edit elements a grid gives under a transform.
 */
package jp.lanlanex.grid;

import jp.lanlanex.graphics.edit.EditElement;
import jp.lanlanex.graphics.interpolate.IInterpolatable;
import jp.lanlanex.graphics.transform.ITransform;
import jp.lanlanex.graphics.transform.TransformException;
import jp.lanlanex.ui.undo.IMemento;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.telvifen.type_editor.EditPoint;
import jp.telvifen.type_editor.GridBounds;

/**
 * A deformation grid: positions inside it run from 0 to 1 on each axis and map to points of the
 * plane.
 */
public interface IGrid extends IInterpolatable, IMemento, XmlSerializable {
	/** The grid position {tx, ty} of the point, or null when the grid does not hold it. */
	double[] getNearestPosition( double x , double y , double[] result );

	/** The point {x, y} at the grid position. */
	double[] getTransformedPosition( double tx , double ty , double[] dst );

	GridBounds getBounds();

	void makeDirty();

	boolean updated( long time );

	/**
	 * Builds the element for editee under transform f, with the getnew flag as given; a failing
	 * transform surfaces as TransformException.
	 */
	EditElement getEditElement( EditPoint editee , ITransform f , boolean getnew ) throws TransformException;

	/**
	 * Same inputs as getEditElement without a single editee, returning an array.
	 */
	EditElement[] getEditElements( ITransform f , boolean getnew ) throws TransformException;

	EditElement transformEditElement( EditElement editee , ITransform f ) throws TransformException;
}
