/*
 * Thin wrappers over BorderFactory: a line border of a given colour and thickness, or a raised or
 * lowered bevel border.
 */
package jp.lanlanex.util;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class Borders {

	public static Border create( Color color , int thickness ) {
		return BorderFactory.createLineBorder( color , thickness );
	}

	public static Border create( boolean raised ) {
		return BorderFactory.createBevelBorder( raised ? BevelBorder.RAISED : BevelBorder.LOWERED );
	}
}
