/*
 * Maps between plain coordinates and 0..1 shares of one rectangle, so a composite grid can place
 * points in its cells. It has no edit handles and never changes over time. Copying, interpolation
 * and serialization cover just the rectangle.
 */
package jp.lanlanex.example;

import java.awt.geom.Rectangle2D;

import org.jdom.Element;

import jp.lanlanex.graphics.edit.EditElement;
import jp.lanlanex.graphics.interpolate.IInterpolatable;
import jp.lanlanex.graphics.transform.ITransform;
import jp.lanlanex.grid.AbstractGrid;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializer;
import jp.telvifen.type_editor.EditPoint;
import jp.telvifen.type_editor.GridBounds;

/**
 * The example's grid cell: a straight rectangle, position (tx, ty) being the point at that share
 * of its width and height.
 */
public class CellGrid extends AbstractGrid {
	/**
	 * The only state; it is final and is changed in place by setRect.
	 */
	final Rectangle2D.Double r = new Rectangle2D.Double();

	/**
	 * Leaves an empty rectangle until read or setMemento sets it.
	 */
	CellGrid() {
	}

	public CellGrid( double x , double y , double w , double h ) {
		r.setRect( x , y , w , h );
	}

	public double[] getNearestPosition( double x , double y , double[] result ) {
		// Outside the rectangle there is no position. Rectangle2D.contains leaves out the right
		// and bottom edges, so points on those edges also give null.
		if( !r.contains( x , y ) ) return null;
		if( result == null ) result = new double[2];
		// With r = (20, 20, 300, 150), the point (170, 95) gives (0.5, 0.5).
		result[0] = ( x - r.x ) / r.width;
		result[1] = ( y - r.y ) / r.height;
		return result;
	}

	public double[] getTransformedPosition( double tx , double ty , double[] dst ) {
		if( dst == null ) dst = new double[2];
		// The inverse of getNearestPosition: (1, 1) is the far corner, and shares outside 0..1
		// land outside the rectangle.
		dst[0] = r.x + tx * r.width;
		dst[1] = r.y + ty * r.height;
		return dst;
	}

	public GridBounds getBounds() {
		return new GridBounds( r );
	}

	public void makeDirty() {
	}

	public boolean updated( long time ) {
		return false;
	}

	public IInterpolatable interpolate( IInterpolatable to , double t ) {
		// to must be a CellGrid or the cast fails. Each of x, y, width and height moves linearly:
		// t 0 gives this grid and t 1 gives to.
		Rectangle2D.Double o = ( (CellGrid) to ).r;
		return new CellGrid( r.x + ( o.x - r.x ) * t , r.y + ( o.y - r.y ) * t , r.width + ( o.width - r.width ) * t , r.height + ( o.height - r.height ) * t );
	}

	public Object getMemento() {
		return new CellGrid( r.x , r.y , r.width , r.height );
	}

	public void setMemento( Object m ) {
		// Copies the values into the existing rectangle rather than replacing it.
		r.setRect( ( (CellGrid) m ).r );
	}

	public void read( XmlDeserializer d , Element e ) {
		// All four attributes must be present and numeric, or parsing throws.
		r.setRect( Double.parseDouble( e.getAttributeValue( "x" ) ) , Double.parseDouble( e.getAttributeValue( "y" ) ) ,
				Double.parseDouble( e.getAttributeValue( "w" ) ) , Double.parseDouble( e.getAttributeValue( "h" ) ) );
	}

	public void write( XmlSerializer s , Element e ) {
		e.setAttribute( "x" , "" + r.x ).setAttribute( "y" , "" + r.y ).setAttribute( "w" , "" + r.width ).setAttribute( "h" , "" + r.height );
	}

	public EditElement getEditElement( EditPoint editee , ITransform f , boolean getnew ) {
		return null;
	}

	public EditElement[] getEditElements( ITransform f , boolean getnew ) {
		return new EditElement[0];
	}

	public EditElement transformEditElement( EditElement editee , ITransform f ) {
		return editee;
	}
}
