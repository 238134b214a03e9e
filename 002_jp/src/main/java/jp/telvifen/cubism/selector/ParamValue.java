/*
 * Holds one parameter's current value plus lower and upper numbers for the selector that owns it;
 * a new instance starts at value 1 with both at 0.
 */
package jp.telvifen.cubism.selector;

import jp.lanlanex.framework.ID;

/**
 * パラメータの値を保持する。
 */
public class ParamValue {
	
	final ParameterSelector owner;
	
	ID.Param param;
	
	double lower;
	double upper;
	
	double value;
	
	public ParamValue(ParameterSelector owner, ID.Param param) {
		this.owner = owner;
		value = 1;
		this.param = param;
	}
	
	public double getValue() {
		return value;
	}
	
	public void setValue(double value) {
		this.value = value;
	}
	
	/**
	 * Builds a new instance sharing the same owner and param and copies all three numbers.
	 */
	public Object clone() {
		ParamValue pv = new ParamValue(owner, param);
		pv.lower = lower;
		pv.upper = upper;
		pv.value = value;
		return pv;
	}
}
