/*
 * Holds one parameter value within a range; it cannot be changed.
 */
package jp.lanlanex.framework.range;

/**
 * A value of a parameter within a range.
 */
public class Bound {
	final double value;

	public Bound( double aValue ){
		this.value = aValue;
	}

	public double getValue(){
		return value;
	}
}
