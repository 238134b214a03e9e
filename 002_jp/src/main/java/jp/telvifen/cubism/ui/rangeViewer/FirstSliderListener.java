/*
 * Forwards the first slider's changes to the owner, pairing them with the first slider and first
 * range.
 */
package jp.telvifen.cubism.ui.rangeViewer;

import jp.lanlanex.ui.slidable.SlidableListener;
import jp.telvifen.cubism.selector.ParameterSelector;

/**
 * The first slider's values go to its range's parameter through the selector.
 */
class FirstSliderListener implements SlidableListener {
	final RangeViewerPanel owner;
	final ParameterSelector selector;

	FirstSliderListener( RangeViewerPanel owner , ParameterSelector selector ) {
		this.owner = owner;
		this.selector = selector;
	}

	public void valueChanged( Object value , boolean relative ) {
		// The relative flag passes through unchanged, so the owner decides how to combine it.
		owner.applySliderValue( selector , value , relative , owner.firstSlider , owner.firstRange );
	}
}
