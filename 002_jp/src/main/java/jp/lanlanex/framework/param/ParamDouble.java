/*
 * Pairs a parameter id with a value that can be changed and is stored as a float. The double
 * constructor narrows its argument, so any precision beyond a float is lost.
 */
package jp.lanlanex.framework.param;

import jp.lanlanex.framework.ID;
import jp.lanlanex.framework.IDoubleParam;

/**
 * The current value of one model parameter.
 */
public class ParamDouble implements IDoubleParam {
	final ID.Param id;
	float value;

	public ParamDouble( ID.Param anId, float aValue ){
		this.id = anId;
		this.value = aValue;
	}

	public ParamDouble( ID.Param anId, double aValue ){
		this( anId, (float)aValue );
	}

	public ID.Param getId(){
		return id;
	}

	public float getValue(){
		return value;
	}

	public void setValue( float aValue ){
		this.value = aValue;
	}
}
