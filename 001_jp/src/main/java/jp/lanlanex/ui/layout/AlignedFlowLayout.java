package jp.lanlanex.ui.layout;

import java.awt.FlowLayout;

/**
 * A left-aligned flow whose components in a row line up on their text baseline.
 */
public class AlignedFlowLayout extends FlowLayout {

	public AlignedFlowLayout() {
		super( LEFT );
		setAlignOnBaseline( true );
	}

	public AlignedFlowLayout( int align , int gap ) {
		super( align , gap , gap );
		setAlignOnBaseline( true );
	}
}
