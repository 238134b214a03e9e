/*
 * Draws a model file as a picture track. Making a track from a file loads the model and turns each
 * double parameter into a keyed float attribute bounded by the parameter's default, minimum and
 * maximum. It also adds the parameter effect and centers the visual effect on the canvas. On each
 * render, the attributes' values at the local frame pass through the track's effects into the
 * model, which is drawn at the track's global transform and opacity. Sizes come from the model
 * canvas, with 400 when there is none.
 */
package jp.lanlanex.movie.track;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.io.File;

import org.jdom.Element;

import jp.lanlanex.model3Dp.BaseDataLookup;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.model3Dp.param.ParamDefDouble;
import jp.lanlanex.movie.core.MvTime;
import jp.lanlanex.movie.effect.AttrID;
import jp.lanlanex.movie.effect.MvEffect_Live2DParam;
import jp.lanlanex.movie.effect.attr.IMvAttr;
import jp.lanlanex.movie.effect.attr.MvAttrF;
import jp.lanlanex.movie.scene.ViewContext;
import jp.lanlanex.movie.track.resource.FileResourceRef;
import jp.lanlanex.xml.serialize.XmlDeserializer;
import jp.lanlanex.xml.serialize.XmlSerializer;
import jp.telvifen.type_editor.EditPoint;
import jp.telvifen.type_editor.EditTransform;
import jp.telvifen.type_editor.TrackTransform;

/**
 * A track that shows a model saved by the modeler: one keyed value per model parameter (tagged
 * KEY_PARAM_ID), drawn at the track's transform and opacity.
 */
public class MvTrack_Live2DModel extends IMvTrack {
	MvAttrF[] paramAttrs = new MvAttrF[0];
	transient FileResourceRef modelRef;

	public MvTrack_Live2DModel(){
	}

	public MvTrack_Live2DModel( File aFile, int aDuration ) throws Exception {
		name = aFile.getName();
		duration = aDuration;
		setModelFile( aFile );
		// The model must be loaded here, before getModel and getWidth below; loading searches the
		// folders held in the shared load context.
		modelRef.load( jp.lanlanex.movie.track.resource.ResourceLoadContext.getInstance() );
		Model m = getModel();
		ParamDefDouble[] defs = m.getDoubleParams();
		paramAttrs = new MvAttrF[defs.length];
		for( int i = 0 ; i < defs.length ; i++ ){
			paramAttrs[i] = new MvAttrF( this, new AttrID(defs[i].getId().toString()), defs[i].getId().toString(),
					defs[i].getDefaultValue(), defs[i].getMinValue(), defs[i].getMaxValue() );
			// Keeps the parameter's id object on the attribute, alongside the string form used as
			// its attribute id.
			paramAttrs[i].putProperty( "KEY_PARAM_ID", defs[i].getId() );
		}
		getEffectManager().addEffect( new MvEffect_Live2DParam(this) );
		// For example, an 800 by 600 canvas gives the center (400, 300); with no model or canvas
		// the center is (200, 200).
		EditPoint center = new EditPoint( getWidth() / 2.0, getHeight() / 2.0 );
		initVisualEffect( center, center, center );
	}

	void setModelFile( File f ){
		modelRef = new FileResourceRef( f ){
			protected Object read( File aFile ) throws Exception {
				return Model.loadFromFile( aFile );
			}
		};
	}

	public Model getModel(){
		return modelRef == null ? null : (Model)modelRef.getData();
	}

	public IMvAttr[] getAttrs(){
		return paramAttrs;
	}

	int getWidth(){
		Model m = getModel();
		return m != null && m.getCanvas() != null ? m.getCanvas().getWidth() : 400;
	}

	int getHeight(){
		Model m = getModel();
		return m != null && m.getCanvas() != null ? m.getCanvas().getHeight() : 400;
	}

	@Override
	public Object copy(){
		MvTrack_Live2DModel t = new MvTrack_Live2DModel();
		t.copyFrom( this, true );
		// Copies share one loaded model, and render writes parameter values into it before each
		// draw.
		t.modelRef = modelRef;
		t.paramAttrs = new MvAttrF[paramAttrs.length];
		for( int i = 0 ; i < paramAttrs.length ; i++ ){
			t.paramAttrs[i] = (MvAttrF)paramAttrs[i].copy();
			// Each copied attribute is pointed at the new track so its keys belong to the copy.
			t.paramAttrs[i].setTrack( t );
		}
		return t;
	}

	@Override
	public TrackTransform getTransform( MvTime time ){
		return new TrackTransform( getGlobalTransform(time) );
	}

	@Override
	public TrackTransform getTransformWith( MvTime time, EditTransform transform ){
		TrackTransform t = new TrackTransform( transform );
		t.concatenate( getGlobalTransform(time) );
		return t;
	}

	@Override
	public boolean hitTestPoint( MvTime time, EditPoint global ){
		try{
			// Maps the global point back into canvas pixels. With a transform that only moves by
			// (100, 50), the point (150, 80) becomes (50, 30), a hit inside a 400 by 400 canvas.
			Point2D p = getTransform( time ).inverseTransform( global, null );
			return p.getX() >= 0 && p.getY() >= 0 && p.getX() < getWidth() && p.getY() < getHeight();
		}
		catch( NoninvertibleTransformException e ){
			return false;
		}
	}

	/** Sets the model's parameters at the time (through this track's effects) and draws it. */
	@Override
	public void render( ViewContext vc ){
		Model m = getModel();
		if( m == null ) return;
		int frame = toLocalFrame( vc.time );
		for( MvAttrF a : paramAttrs ){
			// The keyed value at the local frame goes to the effect manager under the attribute's
			// id, and the manager's result is what the model receives.
			double v = getEffectManager().getValue( a.getId(), a.getValue(frame), frame, false, 0.0 );
			m.setParamValue( a.getId().toString(), (float)v );
		}
		// Opacity is a percentage: 50 gives 0.5, and values below 0 or above 100 are held to 0 and
		// 1.
		float opacity = (float)Math.max( 0, Math.min( 1, getTransformEffect().getOpacity( vc.time ) * 0.01 ) );
		// Drawing on a copy of the context's graphics keeps the transform and composite set here
		// from carrying over to later drawing.
		Graphics2D g = (Graphics2D)vc.g.create();
		g.transform( getTransform( vc.time ) );
		g.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, opacity ) );
		g.drawImage( BaseDataLookup.renderImage( m, getWidth(), getHeight() ), 0, 0, null );
		g.dispose();
	}

	@Override
	protected void refresh(){
		setDirty( false );
	}

	@Override
	public void invalidate(){
		setDirty( true );
	}

	@Override
	public void read( XmlDeserializer des, Element e ){
		super.read( des, des.getSuperElement(e) );
		paramAttrs = (MvAttrF[])des.readObject( e, "paramAttrs" );
		// Attributes just read have no owner yet, so each is pointed at this track before the
		// model file is loaded.
		for( MvAttrF a : paramAttrs ) a.setTrack( this );
		setModelFile( new File( (String)des.readObject( e, "modelPath" ) ) );
		try{
			loadResource( des, modelRef );
		}
		catch( jp.lanlanex.framework.progress.ProgressException ex ){
			throw new jp.lanlanex.xml.serialize.XmlException( "canceled", ex );
		}
	}

	@Override
	public void write( XmlSerializer ser, Element e ){
		super.write( ser, ser.createSuperElement(e) );
		ser.writeObject( e, "paramAttrs", paramAttrs );
		ser.writeObject( e, "modelPath", modelRef.getPath().getPath() );
	}
}
