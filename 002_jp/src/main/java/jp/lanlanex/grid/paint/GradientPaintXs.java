/*
 * Wraps a java.awt.GradientPaint so it can be interpolated, transformed, saved to XML and
 * snapshotted for undo. getPaint hands back the held gradient and ignores the range. GradientPaint
 * has no setters, so every change builds a new GradientPaint from the old one's endpoints, colors
 * and cyclic flag. read and write share the keys pt1, c1, pt2, c2 and cyclic, with points stored
 * as EditPoint and colors as EditColor.
 */
package jp.lanlanex.grid.paint;

import i18n.Messages;

import java.awt.GradientPaint;
import java.awt.Paint;

import jp.telvifen.type_editor.EditColor;
import jp.telvifen.type_editor.EditPoint;
import jp.lanlanex.framework.range.Range;
import jp.lanlanex.graphics.GraphicsUtil;
import jp.lanlanex.graphics.interpolate.IInterpolatable;
import jp.lanlanex.graphics.interpolate.InterpolationException;
import jp.lanlanex.graphics.interpolate.Interpolator;
import jp.lanlanex.graphics.transform.ITransform;
import jp.lanlanex.graphics.transform.TransformException;
import jp.lanlanex.graphics.transform.Transformable;
import jp.lanlanex.ui.undo.UndoException;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlException;
import jp.lanlanex.xml.serialize.XmlSerializer;

import org.jdom.Element;

public class GradientPaintXs implements IPaintXs
{
	
	/** The gradient. */
	GradientPaint gradient;
	
	/**
	 * Instantiates a new gradient paint xs.
	 */
	public GradientPaintXs(){ gradient=null; }
	
	/**
	 * Instantiates a new gradient paint xs.
	 *
	 * @param gradient the gradient
	 */
	public GradientPaintXs(GradientPaint gradient){ this.gradient=gradient; }

	/* (non-Javadoc)
	 * @see jp.lanlanex.grid.paint.IPaintXs#getPaint(jp.lanlanex.framework.range.Range)
	 */
	@Override
	public Paint getPaint(Range p)
	{
		// The same GradientPaint object is returned on every call, whatever the range.
		return gradient;
	}

	/* (non-Javadoc)
	 * @see jp.lanlanex.graphics.interpolate.IInterpolatable#interpolate(jp.lanlanex.graphics.interpolate.IInterpolatable, double)
	 */
	@Override
	public IInterpolatable interpolate(IInterpolatable t, double rate) throws InterpolationException
	{
		if( t instanceof GradientPaintXs ){
			GradientPaintXs that = (GradientPaintXs)t;
			GradientPaint _this = this.gradient;
			GradientPaint _that  = that.gradient;

			// The result can carry only one cyclic flag, so cyclic and acyclic gradients cannot be
			// mixed.
			if(_this.isCyclic()!=_that.isCyclic())
				throw new InterpolationException(Messages.getString("CUBI-1139"));

			// Both endpoints and both colors are interpolated independently at the same rate; the
			// cyclic flag comes from this gradient, which equals the other's after the check
			// above.
			GradientPaint paint=new GradientPaint(
				Interpolator.interpolatePoint(
					_this.getPoint1(), _that.getPoint1(), rate,null ),
				Interpolator.interpolateColor(_this.getColor1(),_that.getColor1(),rate),
				Interpolator.interpolatePoint(
					_this.getPoint2(), _that.getPoint2(), rate,null ),
				Interpolator.interpolateColor(_this.getColor2(),_that.getColor2(),rate),
					_this.isCyclic()
				);
			return new GradientPaintXs(paint);
		}
		// Any other paint type ends here with an unchecked exception.
		throw new RuntimeException(""+Messages.getString("CUBI-1138")+t);
	}

	/* (non-Javadoc)
	 * @see jp.lanlanex.ui.undo.IMemento#getMemento()
	 */
	@Override
	public Object getMemento() throws UndoException {
		GradientPaintXs nuGrad=new GradientPaintXs();
		// A null gradient stays null in the memento and is not passed to GraphicsUtil.copy.
		if(gradient==null){
			nuGrad.gradient=null;
			return nuGrad;
		}
		nuGrad.gradient=GraphicsUtil.copy(gradient);
		return nuGrad;
	}

	/* (non-Javadoc)
	 * @see jp.lanlanex.ui.undo.IMemento#setMemento(java.lang.Object)
	 */
	@Override
	public void setMemento(Object current) throws UndoException {
		this.gradient=GraphicsUtil.copy(((GradientPaintXs)current).gradient);
	}

	/**
	 * @see jp.lanlanex.grid.paint.IPaintXs#createTransformed(ITransform)
	 */
	@Override
	public Transformable createTransformed(ITransform m) throws TransformException
	{
		// Only the two endpoints go through the transform; colors and the cyclic flag carry over,
		// and this object keeps its own gradient.
		GradientPaint paint=new GradientPaint(
					m.transform(new EditPoint(gradient.getPoint1()),null),
					gradient.getColor1(),
					m.transform(new EditPoint(gradient.getPoint2()),null),
					gradient.getColor2(),
					gradient.isCyclic()
			);
		return new GradientPaintXs(paint);
	}

	/**
	 * @see jp.lanlanex.grid.paint.IPaintXs#transform(ITransform)
	 */
	@Override
	public void transform(ITransform m) throws TransformException {
		// Same construction as createTransformed, but the result replaces this object's gradient.
		gradient=new GradientPaint(
					m.transform(new EditPoint(gradient.getPoint1()),null),
					gradient.getColor1(),
					m.transform(new EditPoint(gradient.getPoint2()),null),
					gradient.getColor2(),
					gradient.isCyclic()
			);
	}

	/* (non-Javadoc)
	 * @see jp.lanlanex.xml.serialize.IXmlSerializable#read(jp.lanlanex.xml.serialize.XmlDeserializer, org.jdom.Element)
	 */
	@Override
	public void read(XmlDeserializer d,Element element) throws XmlException
	{
		// Keys mirror those in write; the casts rely on write having stored EditPoint and
		// EditColor values.
		EditPoint p1=(EditPoint)d.readObject(element,"pt1");
		EditColor c1=(EditColor)d.readObject(element,"c1");
		EditPoint p2=(EditPoint)d.readObject(element,"pt2");
		EditColor c2=(EditColor)d.readObject(element,"c2");
		boolean cyclic=d.readBoolean(element,"cyclic");
		// EditPoint and EditColor go straight into the Point2D and Color parameters of the
		// GradientPaint constructor.
		gradient=new GradientPaint(p1,c1,p2,c2,cyclic);
	}

	/* (non-Javadoc)
	 * @see jp.lanlanex.xml.serialize.IXmlSerializable#write(jp.lanlanex.xml.serialize.XmlSerializer, org.jdom.Element)
	 */
	@Override
	public void write(XmlSerializer s,Element element) throws XmlException
	{
		// A paint made by the no-argument constructor and never read cannot be written.
		if(gradient==null) throw new RuntimeException("Illegal state");
		// The points and colors are copied into EditPoint and EditColor because read casts them back.
		EditPoint p1=new EditPoint();p1.setLocation(gradient.getPoint1());
		EditPoint p2=new EditPoint();p2.setLocation(gradient.getPoint2());
		EditColor c1=new EditColor(gradient.getColor1());
		EditColor c2=new EditColor(gradient.getColor2());
		boolean cyclic=gradient.isCyclic();

		s.writeObject(element,"pt1",p1);
		s.writeObject(element,"c1",c1);
		s.writeObject(element,"pt2",p2);
		s.writeObject(element,"c2",c2);
		s.writeBoolean(element,"cyclic",cyclic);
	}
}//class
