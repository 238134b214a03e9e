/*
 * Keeps three maps keyed by parameter ID, one each for values, sliders and labels, all filled in
 * the model's parameter order by setModel. Each slider runs from 0 to STEPS and maps linearly onto
 * its parameter's range. Moving a slider writes the model and then calls update to show the
 * result. update also notices when the document's model has changed and rebuilds everything for
 * the new one.
 */
package jp.telvifen.cubism.selector;

import java.awt.GridLayout;
import java.util.LinkedHashMap;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.lanlanex.framework.ID;
import jp.lanlanex.framework.IDoubleParam;
import jp.lanlanex.model3Dp.Model;
import jp.lanlanex.model3Dp.param.ParamDefDouble;
import jp.telvifen.cubism.CubismApp;

/**
 * The modeler's parameter panel: one slider per number parameter of the current document's
 * model. A slider, or setValue, sets the model's parameter (clamped to its definition); update
 * shows the model's values again and repaints the main window.
 */
public class ParameterSelector {
	public static final String KEY = "ParameterSelector";
	/**
	 * Slider resolution: each parameter's range is split into 1000 steps.
	 */
	static final int STEPS = 1000;

	/**
	 * One column, where each parameter adds its label and then its slider below it.
	 */
	final JPanel panel = new JPanel( new GridLayout( 0 , 1 ) );
	final LinkedHashMap<ID.Param,ParamValue> values = new LinkedHashMap<ID.Param,ParamValue>();
	final LinkedHashMap<ID.Param,JSlider> sliders = new LinkedHashMap<ID.Param,JSlider>();
	final LinkedHashMap<ID.Param,JLabel> labels = new LinkedHashMap<ID.Param,JLabel>();
	Model model;
	/**
	 * True while update moves the sliders, so their change listeners do not write those positions
	 * back to the model.
	 */
	boolean updating;

	public JComponent getComponent() {
		return panel;
	}

	/** One label and slider for each number parameter of the model. */
	public void setModel( Model aModel ) {
		model = aModel;
		values.clear();
		sliders.clear();
		labels.clear();
		panel.removeAll();
		for( ParamDefDouble def : aModel.getDoubleParams() ) {
			final ParamValue pv = new ParamValue( this , def.getId() );
			pv.lower = def.getMinValue();
			pv.upper = def.getMaxValue();
			final JSlider slider = new JSlider( 0 , STEPS );
			slider.addChangeListener( new ChangeListener() {
				public void stateChanged( ChangeEvent e ) {
					if( updating ) return;
					// Maps the position onto the range: lower -30, upper 30 and position 250 give
					// -30 + 60 * 250 / 1000 = -15.
					setValue( pv.param , (float)( pv.lower + ( pv.upper - pv.lower ) * slider.getValue() / STEPS ) );
					update( 0 );
				}
			} );
			JLabel label = new JLabel();
			label.setToolTipText( def.getDescription() );
			values.put( def.getId() , pv );
			sliders.put( def.getId() , slider );
			labels.put( def.getId() , label );
			panel.add( label );
			panel.add( slider );
		}
		// Sets the new sliders to the model's values before they are shown.
		update( 0 );
		panel.revalidate();
		panel.repaint();
	}

	/** Sets the model's parameter, clamped to its definition's range. */
	public void setValue( ID.Param id , float v ) {
		model.setParamValue( id.toString() , v );
	}

	/** The model's current value of the parameter; one not set yet has its default. */
	public float getValue( ID.Param id ) {
		IDoubleParam p = model.getParam( id.toString() );
		// A parameter not yet set on the model falls back to its definition's default.
		return p != null ? p.getValue() : (float)( (ParamDefDouble)model.getParamDefSet().findDef( id ) ).getDefaultValue();
	}

	/**
	 * Shows the model's values; a new document model gets its own sliders first.
	 */
	public void update( int delay ) {
		Model current = CubismApp.instance.getCurrentDocument().getModel();
		if( current != model ) {
			// setModel calls update itself, and by then the models match, so returning here does
			// not skip the refresh.
			setModel( current );
			return;
		}
		updating = true;
		for( ParamValue pv : values.values() ) {
			pv.setValue( getValue( pv.param ) );
			double span = pv.upper - pv.lower;
			// This is the inverse of the slider mapping, rounded: -15 in -30..30 gives 250. A
			// zero-width range puts the slider at 0 instead of dividing by zero.
			sliders.get( pv.param ).setValue( span == 0 ? 0 : (int)Math.round( ( pv.getValue() - pv.lower ) / span * STEPS ) );
			ParamDefDouble def = (ParamDefDouble)model.getParamDefSet().findDef( pv.param );
			labels.get( pv.param ).setText( def.getName() + " : " + (float)pv.getValue() );
		}
		updating = false;
		if( CubismApp.mainFrame != null ) CubismApp.mainFrame.repaint();
	}
}
