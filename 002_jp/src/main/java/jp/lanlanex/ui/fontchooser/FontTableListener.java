/*
 * Listener told of a changed font row through a FontItemEvent.
 */
package jp.lanlanex.ui.fontchooser;

import java.util.EventListener;

public interface FontTableListener extends EventListener {
	void itemChanged( FontItemEvent event );
}
