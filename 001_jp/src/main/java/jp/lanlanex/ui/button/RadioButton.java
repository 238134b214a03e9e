/*
 * A JRadioButton made from a text, with nothing added.
 */
package jp.lanlanex.ui.button;

import javax.swing.JRadioButton;

public class RadioButton extends JRadioButton {
	public RadioButton( String text ) {
		super( text );
	}
}
