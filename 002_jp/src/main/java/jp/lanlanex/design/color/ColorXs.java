/*
 * Holds one EditColor and gives it as the paint for any range. Interpolation, the undo snapshot
 * and XML reading and writing all work on that single field.
 */
package jp.lanlanex.design.color;

import java.awt.Paint;

import org.jdom.Element;

import jp.lanlanex.framework.range.Range;
import jp.lanlanex.graphics.interpolate.IInterpolatable;
import jp.lanlanex.graphics.interpolate.InterpolationException;
import jp.lanlanex.graphics.interpolate.Interpolator;
import jp.lanlanex.ui.undo.UndoException;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlException;
import jp.lanlanex.xml.serialize.XmlSerializer;
import jp.telvifen.type_editor.EditColor;

/**
 * One colour, the same over every range.
 */
public class ColorXs implements IColor {
	EditColor color;

	/**
	 * Leaves color null; read or setMemento must fill it before getPaint is used.
	 */
	ColorXs() {
	}

	public ColorXs( EditColor color ) {
		this.color = color;
	}

	/**
	 * The range is ignored, so a null range gives the same colour.
	 */
	public Paint getPaint( Range r ) {
		return color;
	}

	public IInterpolatable interpolate( IInterpolatable to , double rate ) throws InterpolationException {
		// Only another ColorXs can be the target; anything else fails, with its string form as the
		// message.
		if( !( to instanceof ColorXs ) ) throw new InterpolationException( String.valueOf( to ) );
		return new ColorXs( new EditColor( Interpolator.interpolateColor( color , ( (ColorXs) to ).color , rate ) ) );
	}

	public Object getMemento() throws UndoException {
		// The snapshot shares the same EditColor object rather than holding a copy of it.
		return new ColorXs( color );
	}

	public void setMemento( Object memento ) throws UndoException {
		color = ( (ColorXs) memento ).color;
	}

	public void read( XmlDeserializer d , Element element ) throws XmlException {
		color = (EditColor) d.readObject( element , "color" );
	}

	public void write( XmlSerializer s , Element element ) throws XmlException {
		s.writeObject( element , "color" , color );
	}
}
