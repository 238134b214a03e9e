/*
 * Adds nothing to JToggleButton beyond the text constructor; the selected state keeps it down.
 */
package jp.lanlanex.ui.button;

import javax.swing.JToggleButton;

/**
 * A button that stays down while its mode is chosen; in a ButtonGroup one mode is chosen at a time.
 */
public class ModeButton extends JToggleButton {
	public ModeButton( String text ) {
		super( text );
	}
}
