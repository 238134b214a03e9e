/*
 * Flags a rejected text field; nothing here clears the pink background, so it stays until other
 * code sets the background again.
 */
package jp.lanlanex.util;

import java.awt.Color;

import javax.swing.JTextField;

/**
 * Shows that a field holds what cannot be taken: it turns pink, gets the focus and its text is
 * selected.
 */
public class ValidationUtil {
	public static void markInvalid( JTextField field ) {
		field.setBackground( Color.PINK );
		field.requestFocusInWindow();
		field.selectAll();
	}
}
