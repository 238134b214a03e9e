/*
 * Wraps a single target object, fixed at construction and read back by getTarget.
 */
package jp.lanlanex.graphics.selection;

/**
 * One object picked out, such as the node a drag is over.
 */
public class Selection {
	final Object target;

	public Selection( Object aTarget ){
		this.target = aTarget;
	}

	public Object getTarget(){
		return target;
	}
}
