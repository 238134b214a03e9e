/*
 * Holds one draw data object, fixed at construction, as an item of a drawing list.
 */
package jp.telvifen.cubism.drawing;

import jp.lanlanex.model3Dp.parts.draw.data.DDMorph;

/**
 * A drawn mesh in the order of drawing.
 */
public class DrawEntry {
	public final DDMorph drawData;

	public DrawEntry( DDMorph aDrawData ){
		this.drawData = aDrawData;
	}
}
