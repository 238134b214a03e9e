package jp.lanlanex.framework.range;

import java.util.ArrayList;

import jp.lanlanex.graphics.interpolate.IInterpolatable;

/**
 * A span of a parameter over which data is interpolated; it may hold nested spans.
 */
public class Range {
	final ArrayList<IInterpolatable> children = new ArrayList<IInterpolatable>();

	public IInterpolatable[] getChildren(){
		return children.toArray( new IInterpolatable[0] );
	}
}
