/*
 * Holds one shared colour constant, used as the background of popups.
 */
package jp.telvifen.cubism;

import java.awt.Color;

/**
 * Colours the modeler's windows share.
 */
public class AppColors {
	public static final Color popupBackground = new Color( 0xf4f4e8 );
}
