/*
 * Keeps a parameter, a sorted list of key values and child data, which may hold one item per key.
 * The first and last keys set min and max. Adding, removing or reordering keys keeps the children
 * in line with the keys when the counts match. addKey fills a new key's data by interpolating its
 * neighbours. Whole ranges interpolate child by child, and the same fields are written both to a
 * DataSink and to XML.
 */
package jp.lanlanex.framework.range;

import java.io.IOException;
import java.util.ArrayList;

import org.jdom.Element;

import jp.lanlanex.export.data.DataSink;
import jp.lanlanex.export.data.Exportable;
import jp.lanlanex.framework.ID;
import jp.lanlanex.graphics.interpolate.IInterpolatable;
import jp.lanlanex.graphics.interpolate.InterpolationException;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;

/**
 * A span of a parameter over which data is interpolated; it may hold nested spans.
 */
public class Range implements IInterpolatable, Exportable, XmlSerializable {
	ID.Param param;
	double min;
	double max;
	/**
	 * Holds either one item per key, in key order, or items not tied to the keys; the key methods
	 * keep only the first kind in step.
	 */
	ArrayList<IInterpolatable> children = new ArrayList<IInterpolatable>();
	/** The parameter's values the range has keys at, ascending; min and max are the ends. */
	ArrayList<Double> keys = new ArrayList<Double>();

	Range(){
	}

	public Range( ID.Param aParam ){
		this.param = aParam;
	}

	public void setParam( ID.Param aParam ){
		this.param = aParam;
	}

	public double[] getKeys(){
		double[] v = new double[keys.size()];
		for( int i = 0 ; i < v.length ; i++ ) v[i] = keys.get( i );
		return v;
	}

	/** Whether each key holds its own data (a child). */
	boolean hasKeyData(){
		// With keys {0, 10} and two children this is true. With no keys it is false, even when
		// there are children.
		return !keys.isEmpty() && children.size() == keys.size();
	}

	/**
	 * A key at the value, with (when each key holds its data) the data at that value,
	 * interpolated from the neighbouring keys; false when there is a key there already.
	 */
	public boolean addKey( double aValue ) throws InterpolationException {
		// The scan finds the first key not below the value, which is the insertion point that
		// keeps the keys ascending.
		int i = 0;
		while( i < keys.size() && keys.get( i ) < aValue ) i++;
		if( i < keys.size() && keys.get( i ) == aValue ) return false;
		if( hasKeyData() ){
			IInterpolatable from = children.get( Math.max(0, i - 1) );
			IInterpolatable to = children.get( Math.min(i, keys.size() - 1) );
			// Before the first key or after the last, from and to are the same child and rate is
			// 0, so keys.get(i - 1) is not read. With keys {0, 10} and children A and B, adding 4
			// gives i = 1 and a rate of 0.4 from A to B.
			double rate = from == to ? 0 : (aValue - keys.get(i - 1)) / (keys.get(i) - keys.get(i - 1));
			children.add( i, from.interpolate(to, rate) );
		}
		keys.add( i, aValue );
		// min and max follow the new first and last key.
		updateBounds();
		return true;
	}

	/** Takes out the key at the value and its data; false when there is none. */
	public boolean removeKey( double aValue ){
		// Matches only the exact value, through Double equality.
		int i = keys.indexOf( aValue );
		if( i < 0 ) return false;
		if( hasKeyData() ) children.remove( i );
		keys.remove( i );
		updateBounds();
		return true;
	}

	/** New values for the keys in their order; the keys are sorted again, each with its data. */
	public void setKeys( double[] aValues ){
		final double[] v = aValues.clone();
		Integer[] order = new Integer[v.length];
		for( int i = 0 ; i < order.length ; i++ ) order[i] = i;
		// Sorts positions by value so each child can follow its key. The sort is stable, so equal
		// values keep their order; {3, 1, 2} gives the order {1, 2, 0}.
		java.util.Arrays.sort( order, (a, b) -> Double.compare(v[a], v[b]) );
		ArrayList<IInterpolatable> data = new ArrayList<IInterpolatable>();
		keys.clear();
		for( Integer i : order ){
			keys.add( v[i] );
			// Children are carried along only when there is one per new value; otherwise they are
			// left as they were.
			if( children.size() == v.length ) data.add( children.get(i) );
		}
		if( children.size() == v.length ) children = data;
		updateBounds();
	}

	void updateBounds(){
		// With no keys, min and max keep their last values.
		if( keys.isEmpty() ) return;
		min = keys.get( 0 );
		max = keys.get( keys.size() - 1 );
	}

	/** A copy holding the same parameter, keys and data, to be restored by set. */
	public Range copy(){
		Range r = new Range( param );
		r.set( this );
		return r;
	}

	/** Takes the parameter, keys and data of the other range. */
	public void set( Range anOther ){
		param = anOther.param;
		min = anOther.min;
		max = anOther.max;
		// Both lists are new, so later key changes on either range do not affect the other, but
		// the child objects themselves are shared.
		keys = new ArrayList<Double>( anOther.keys );
		children = new ArrayList<IInterpolatable>( anOther.children );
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
		// to must be a Range or the cast fails, and both ranges must have the same number of
		// children.
		Range other = (Range)to;
		if( other.children.size() != children.size() ){
			throw new InterpolationException( "ranges of different sizes" );
		}
		Range r = new Range();
		r.param = param;
		// Only the bounds move with rate. The keys are copied from this range, so the result's min
		// and max can differ from its first and last key.
		r.min = min + (other.min - min) * rate;
		r.max = max + (other.max - max) * rate;
		r.keys.addAll( keys );
		for( int i = 0 ; i < children.size() ; i++ ){
			// Each child interpolates towards the child at the same index.
			r.children.add( children.get(i).interpolate(other.children.get(i), rate) );
		}
		return r;
	}

	public void writeTo( DataSink aSink ) throws IOException {
		// The order is parameter name, min, max, the children, then the keys. With FormatWriter
		// the doubles are stored as floats.
		aSink.writeObject( param.toString() );
		aSink.writeObject( min );
		aSink.writeObject( max );
		aSink.writeList( children );
		aSink.writeList( keys );
	}

	public void read( XmlDeserializer aReader, Element anElement ){
		this.param = (ID.Param)aReader.readObject( anElement, "param" );
		this.min = ((Number)aReader.readObject( anElement, "min" )).doubleValue();
		this.max = ((Number)aReader.readObject( anElement, "max" )).doubleValue();
		this.children = (ArrayList<IInterpolatable>)aReader.readObject( anElement, "children" );
		// When no key list is stored, the current keys are kept.
		ArrayList<Double> list = (ArrayList<Double>)aReader.readObject( anElement, "keys" );
		if( list != null ) this.keys = list;
	}

	public void write( XmlSerializer aWriter, Element anElement ){
		aWriter.writeObject( anElement, "param", param );
		aWriter.writeObject( anElement, "min", min );
		aWriter.writeObject( anElement, "max", max );
		aWriter.writeObject( anElement, "children", children );
		aWriter.writeObject( anElement, "keys", keys );
	}
}
