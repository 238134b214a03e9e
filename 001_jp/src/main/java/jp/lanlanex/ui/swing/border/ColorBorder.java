/*
 * A LineBorder of default thickness whose colour can change after creation.
 */
package jp.lanlanex.ui.swing.border;

import java.awt.Color;

import javax.swing.border.LineBorder;

/**
 * A one-pixel line border whose colour can change.
 */
public class ColorBorder extends LineBorder {

	public ColorBorder( Color color ) {
		super( color );
	}

	public void setColor( Color color ) {
		// lineColor is LineBorder's protected field; the new colour shows at the component's next
		// repaint.
		lineColor = color;
	}
}
