/*
 * Stores keys as two parallel arrays, with frames ascending and no duplicates, and answers a value
 * at any frame by binary search. Subclasses override only interpolate to change what happens
 * between keys.
 */
package jp.lanlanex.movie.effect.attr;

import java.util.Arrays;

import org.jdom.Element;

import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializable;
import jp.lanlanex.xml.serialize.XmlSerializer;

/**
 * Keys of one value at ascending frames, straight lines between them; before the first key
 * and after the last the nearest key holds, with no key the base value.
 */
public class ScalarSequence implements XmlSerializable {
	int[] frames = new int[0];
	double[] values = new double[0];
	protected double base;

	public ScalarSequence(){
	}

	public static ScalarSequence create( int aFrame, double aValue ){
		ScalarSequence s = new ScalarSequence();
		s.setValue( aFrame, aValue );
		return s;
	}

	public int[] getKeyFrames(){
		// Returns the live array, so callers must not modify it.
		return frames;
	}

	public double getValue( int frame ){
		int n = frames.length;
		if( n == 0 ) return base;
		int i = Arrays.binarySearch( frames, frame );
		if( i >= 0 ) return values[i];
		// The insertion point. With frames {10,20}, values {0,100} and frame 15, the search gives
		// -2, so i = 1 and t = 5/10, returning 50; frame 5 gives i = 0, and frame 25 gives i = n.
		i = -i - 1;
		if( i == 0 ) return values[0];
		if( i == n ) return values[n - 1];
		return interpolate( values[i - 1], values[i], (double)(frame - frames[i - 1]) / (frames[i] - frames[i - 1]) );
	}

	protected double interpolate( double a, double b, double t ){
		return a + (b - a) * t;
	}

	public void setValue( int frame, double v ){
		int i = Arrays.binarySearch( frames, frame );
		if( i < 0 ){
			i = -i - 1;
			int[] f = new int[frames.length + 1];
			double[] vs = new double[frames.length + 1];
			System.arraycopy( frames, 0, f, 0, i );
			System.arraycopy( values, 0, vs, 0, i );
			// Shifts the keys from i up by one so the frames stay ascending; an existing frame
			// skips this block and only has its value overwritten.
			System.arraycopy( frames, i, f, i + 1, frames.length - i );
			System.arraycopy( values, i, vs, i + 1, frames.length - i );
			f[i] = frame;
			frames = f;
			values = vs;
		}
		values[i] = v;
	}

	public ScalarSequence copy(){
		ScalarSequence s;
		try{
			// Reflection keeps the subclass, so an IntSequence copies as an IntSequence; every
			// subclass needs a no-argument constructor.
			s = getClass().getDeclaredConstructor().newInstance();
		}
		catch( ReflectiveOperationException e ){
			throw new IllegalStateException( e );
		}
		s.frames = frames.clone();
		s.values = values.clone();
		s.base = base;
		return s;
	}

	public void read( XmlDeserializer des, Element e ){
		frames = (int[])des.readObject( e, "frames" );
		values = (double[])des.readObject( e, "values" );
		base = des.readDouble( e, "base" );
	}

	public void write( XmlSerializer ser, Element e ){
		ser.writeObject( e, "frames", frames );
		ser.writeObject( e, "values", values );
		ser.writeDouble( e, "base", base );
	}
}
