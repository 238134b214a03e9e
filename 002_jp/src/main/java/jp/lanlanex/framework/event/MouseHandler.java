/*
 * Receives forwarded mouse events together with their image-space position.
 */
package jp.lanlanex.framework.event;

import java.awt.event.MouseEvent;

public interface MouseHandler {
	void handleMouse( MouseEvent me , MouseInfo info );
}
