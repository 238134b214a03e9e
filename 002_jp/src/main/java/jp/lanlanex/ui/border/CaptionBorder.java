/*
 * Draws a titled line around a component and pads its content by the same gap on all four sides,
 * with the title outside and the padding inside.
 */
package jp.lanlanex.ui.border;

import javax.swing.BorderFactory;
import javax.swing.border.CompoundBorder;

/**
 * A titled frame with a gap inside it.
 */
public class CaptionBorder extends CompoundBorder {

	public CaptionBorder( String caption , int gap ) {
		super( BorderFactory.createTitledBorder( caption ) , BorderFactory.createEmptyBorder( gap , gap , gap , gap ) );
	}
}
