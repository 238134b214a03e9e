/*
 * Wraps an IColor as a paint: getPaint asks the color for a Paint over the given Range, while
 * interpolation and undo mementos delegate to the color and transforms leave it unchanged.
 * getInstance lazily creates one shared instance around the default EditColor. XML written before
 * version 1000 stored an EditColor, which read converts to ColorXs.
 */
package jp.lanlanex.grid.paint;

import i18n.Messages;

import java.awt.Paint;

import jp.telvifen.type_editor.EditColor;
import jp.lanlanex.design.color.ColorXs;
import jp.lanlanex.design.color.IColor;
import jp.lanlanex.framework.range.Range;
import jp.lanlanex.graphics.interpolate.IInterpolatable;
import jp.lanlanex.graphics.interpolate.InterpolationException;
import jp.lanlanex.graphics.transform.ITransform;
import jp.lanlanex.graphics.transform.TransformException;
import jp.lanlanex.graphics.transform.Transformable;
import jp.lanlanex.ui.undo.UndoException;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlException;
import jp.lanlanex.xml.serialize.XmlSerializer;

import org.jdom.Element;

public class ColorPaintXs implements IPaintXs
{
	IColor color;
	/**
	 * Shared default for getInstance, created on first request and reused afterwards.
	 */
	static ColorPaintXs instance;

	public ColorPaintXs(){ color=null; }
	public ColorPaintXs(IColor color){ this.color=color; }
	public static ColorPaintXs getInstance(){
		if(instance==null) {
			instance=new ColorPaintXs(new ColorXs(EditColor.DEFAULT));
		}
		return instance;
	}

	@Override
	public IInterpolatable interpolate(IInterpolatable t, double rate) throws InterpolationException
	{
		if( t instanceof ColorPaintXs ){
			ColorPaintXs that = (ColorPaintXs)t;
			// Both paints need a color; interpolation is left to the IColor implementation and the
			// result wrapped in a new paint.
			IColor newcolor = (IColor)this.color.interpolate(that.color,rate);
			return new ColorPaintXs(newcolor);
		}
		throw new InterpolationException(""+Messages.getString("CUBI-1138")+t);
	}

	@Override
	public Transformable createTransformed(ITransform t) throws TransformException
	{
		// The transform is not applied; the new wrapper shares the same color object.
		return new ColorPaintXs(color);
	}

	@Override
	public void transform(ITransform t) throws TransformException
	{
	}

	@Override
	public Paint getPaint(Range t)
	{
		return color.getPaint(t);
	}

	@Override
	public void read(XmlDeserializer d,Element element) throws XmlException
	{
		// Version 1000 or later holds an IColor under "color"; older data holds an EditColor that
		// gets wrapped in ColorXs.
		if(d.readVersion(element)>=1000){
			color = (IColor)d.readObject(element,"color");
		} else {
			EditColor colorold = (EditColor)d.readObject(element,"color");
			color = new ColorXs(colorold);
		}
	}

	@Override
	public void write(XmlSerializer s,Element element) throws XmlException
	{
		if(color==null) throw new RuntimeException("Illegal state");
		// Writing version 1000 makes read take the IColor branch.
		s.writeVersion(element,1000);//version=1000からcolorpaintxsになった
		s.writeObject(element,"color",color);
	}

	@Override
	public Object getMemento() throws UndoException {
		ColorPaintXs nuCol=new ColorPaintXs();
		// The memento holds the color's own memento rather than the live color.
		nuCol.color=(IColor)color.getMemento();
		return nuCol;
	}

	@Override
	public void setMemento(Object t) throws UndoException {
		this.color=(IColor)((ColorPaintXs)t).color.getMemento();
	}

	public IColor getColor() {
        return color;
    }
}//class
