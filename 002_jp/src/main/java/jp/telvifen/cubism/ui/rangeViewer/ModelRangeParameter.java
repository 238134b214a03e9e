/*
 * Gives the popup slider the bounds from the parameter's definition and a label from the range,
 * and writes new key values back into the range.
 */
package jp.telvifen.cubism.ui.rangeViewer;

import java.util.Arrays;

import jp.lanlanex.framework.range.Bound;
import jp.lanlanex.framework.range.Range;
import jp.lanlanex.framework.range.RangePoint;
import jp.lanlanex.model3Dp.param.ParamDefDouble;

/**
 * A range of a creator in the popup: the slider spans its parameter's definition, the label
 * names the parameter and the range's keys, and apply gives the range new key values.
 */
class ModelRangeParameter extends RangeParameter {
	final Range range;

	ModelRangeParameter( Range range , ParamDefDouble def , double value ) {
		this.range = range;
		parameter = range.getParam();
		minValue = def.getMinValue();
		maxValue = def.getMaxValue();
		// Example: a parameter named Angle with keys -30, 0 and 30 gives the label "Angle [-30.0,
		// 0.0, 30.0]".
		label = def.getName() + " " + Arrays.toString( range.getKeys() );
		// Set after the bounds are assigned, so the value is taken within the right span.
		setValue( value );
	}

	public void apply( RangePoint[] changes ) {
		double[] keys = new double[changes.length];
		for( int i = 0 ; i < keys.length ; i++ ) keys[i] = changes[i].getValue();
		// The keys take the order and count of the changes given, which may differ from before.
		range.setKeys( keys );
	}
}
