package jp.lanlanex.framework.range;

import java.util.ArrayList;

import org.jdom.Element;

import jp.lanlanex.framework.ID;
import jp.lanlanex.graphics.interpolate.IInterpolatable;
import jp.lanlanex.graphics.interpolate.InterpolationException;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;

/**
 * A span of a parameter over which data is interpolated; it may hold nested spans.
 */
public class Range implements IInterpolatable, XmlSerializable {
	ID.Param param;
	double min;
	double max;
	ArrayList<IInterpolatable> children = new ArrayList<IInterpolatable>();

	Range(){
	}

	public ID.Param getParam(){
		return param;
	}

	public double getMin(){
		return min;
	}

	public double getMax(){
		return max;
	}

	public IInterpolatable[] getInterpolatables(){
		return children.toArray( new IInterpolatable[0] );
	}

	/**
	 * The bounds and, child by child, the nested data between this range and another.
	 */
	public IInterpolatable interpolate( IInterpolatable to, double rate ) throws InterpolationException {
		Range other = (Range)to;
		if( other.children.size() != children.size() ){
			throw new InterpolationException( "ranges of different sizes" );
		}
		Range r = new Range();
		r.param = param;
		r.min = min + (other.min - min) * rate;
		r.max = max + (other.max - max) * rate;
		for( int i = 0 ; i < children.size() ; i++ ){
			r.children.add( children.get(i).interpolate(other.children.get(i), rate) );
		}
		return r;
	}

	public void read( XmlDeserializer aReader, Element anElement ){
		this.param = (ID.Param)aReader.readObject( anElement, "param" );
		this.min = ((Number)aReader.readObject( anElement, "min" )).doubleValue();
		this.max = ((Number)aReader.readObject( anElement, "max" )).doubleValue();
		this.children = (ArrayList<IInterpolatable>)aReader.readObject( anElement, "children" );
	}

	public void write( XmlSerializer aWriter, Element anElement ){
		aWriter.writeObject( anElement, "param", param );
		aWriter.writeObject( anElement, "min", min );
		aWriter.writeObject( anElement, "max", max );
		aWriter.writeObject( anElement, "children", children );
	}
}
