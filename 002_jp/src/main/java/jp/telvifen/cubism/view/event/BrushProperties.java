/*
 * Keeps the default brush softness, size and threshold in static fields and registers one numeric
 * property for each with the shared PropertyRegistry when the class is initialized. Each
 * property's listener writes the edited value back into its field, so code reading the fields sees
 * the latest setting.
 */
package jp.telvifen.cubism.view.event;

import i18n.Messages;

import jp.lanlanex.framework.property.NumericProperty;
import jp.lanlanex.framework.property.PropertyRegistry;
import jp.lanlanex.value.event.ValueChangeEvent;
import jp.lanlanex.value.event.ValueChangeListener;

public class BrushProperties
{
	static double defaultSoftness  = 0.5;
	static double defaultBrushSize = 100;
	static double defaultThreshold = 0.05;
	
	static
	{
		PropertyRegistry reg = PropertyRegistry.getInstance();
		
		// The numeric ranges are 0 to 1 for softness, 1 to 400 for size and 0.01 to 1 for
		// threshold.
		reg.add(new NumericProperty(Messages.get("CUBI-1025"), defaultSoftness, 0, 1, 2, new ValueChangeListener(){
			public void valueChanged(ValueChangeEvent e)
			{
				// The value is cast to Double and unboxed, so any other value type throws a
				// ClassCastException.
				defaultSoftness = (Double) e.getValue();
			}
		}));
		
		reg.add(new NumericProperty(Messages.get("CUBI-1026"), defaultBrushSize, 1, 400, 1, new ValueChangeListener(){
			public void valueChanged(ValueChangeEvent e)
			{
				defaultBrushSize = (Double) e.getValue();
			}
		}));

		reg.add(new NumericProperty(Messages.get("CUBI-1027"), defaultThreshold, 0.01, 1, 2, new ValueChangeListener(){
			public void valueChanged(ValueChangeEvent e)
			{
				defaultThreshold = (Double) e.getValue();
			}
		}));
	}
}
