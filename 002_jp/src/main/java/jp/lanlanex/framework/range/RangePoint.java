package jp.lanlanex.framework.range;

/**
 * A key of a range: the parameter's value it stands at.
 */
public class RangePoint {
	final double value;

	public RangePoint( double aValue ){
		this.value = aValue;
	}

	public double getValue(){
		return value;
	}
}
