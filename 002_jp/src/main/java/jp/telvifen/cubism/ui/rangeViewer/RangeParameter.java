/*
 * Holds one parameter's value inside a Bound together with its limits, which default to 0 and 1.
 * setValue replaces the Bound and setBound swaps in a given one. quantize rounds to a number of
 * decimals chosen from the span of the limits. Subclasses supply apply.
 */
package jp.telvifen.cubism.ui.rangeViewer;

import i18n.Messages;

import jp.lanlanex.framework.ID;
import jp.lanlanex.framework.range.Bound;
import jp.lanlanex.framework.range.RangePoint;
import jp.lanlanex.util.Debug;
import jp.lanlanex.util.MathUtil;

public abstract class RangeParameter {
	protected ID.Param parameter;	
	protected String label;
	protected Bound bound = null;
	public abstract void apply(RangePoint[] changes);
	protected double minValue = 0;
	protected double maxValue = 1;
	
	public double getValue() {
		if (bound != null) return bound.getValue();
		// With no bound set, this throws when Debug is enabled and otherwise returns 0.0.
		if(Debug.isEnabled()) throw new RuntimeException(Messages.get("CUBI-0957"));
		return 0.0;
	}
	
	public Bound getBound() {
		return bound;
	}
	
	public void setBound(Bound bound2) {
		bound = bound2;
	}
	
	public void setValue(double v) {
		bound = new Bound(v);
	}

	public ID.Param getParameter() {
		return parameter;
	}
		
	public double getMaxValue() {
			return maxValue;
	}
		
	public double getMinValue() {
			return minValue;
	}
	
	public double quantize(double v) {
		double range = maxValue-minValue;
		int screenF;//画面表示．小数点桁指定
		// Example: with min 0 and max 1 the span is 1, which falls in the second case, so v is
		// rounded to 2 digits.
		if (range<0.5)
		{	screenF=3;
		}
		else if (range<=3.0)
		{	screenF=2;
		}
		else if (range<20)
		{	screenF=1;
		}
		else
		{	screenF=0;
		}
		return MathUtil.round(v,screenF);
	}

	public String getLabel() { return label; }
}
