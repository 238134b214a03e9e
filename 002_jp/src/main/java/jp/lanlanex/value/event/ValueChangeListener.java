/*
 * Listener told each ValueChangeEvent, such as the font chooser's "font" changes.
 */
package jp.lanlanex.value.event;

import java.util.EventListener;

public interface ValueChangeListener extends EventListener {
	void valueChanged( ValueChangeEvent event );
}
