/*
 * Forwards every change of the second slider to the owner, passing the owner's second slider and
 * second range so that one applySliderValue serves both sliders.
 */
package jp.telvifen.cubism.ui.rangeViewer;

import jp.lanlanex.ui.slidable.SlidableListener;
import jp.telvifen.cubism.selector.ParameterSelector;

/**
 * The second slider's values go to its range's parameter through the selector.
 */
class SecondSliderListener implements SlidableListener {
	final RangeViewerPanel owner;
	final ParameterSelector selector;

	SecondSliderListener( RangeViewerPanel owner , ParameterSelector selector ) {
		this.owner = owner;
		this.selector = selector;
	}

	public void valueChanged( Object value , boolean relative ) {
		// The relative flag passes through unchanged.
		owner.applySliderValue( selector , value , relative , owner.secondSlider , owner.secondRange );
	}
}
