/*
 * Resets the editor's canvas view whenever the panel is shown or resized. It does this by queueing
 * a RefreshTask through UtThread instead of resetting inside the event.
 */
package jp.telvifen.cubism.ui.morphEditor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import jp.lanlanex.thread.UtThread;

class PanelResizeListener extends ComponentAdapter
{
	final MorphEditorPanel panel;

	PanelResizeListener(MorphEditorPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		invokeRefresh();
	}

	@Override
	public void componentResized(ComponentEvent e) {
		invokeRefresh();
	}

	private void invokeRefresh() {
		UtThread.invokeLater(0, new RefreshTask(this));
	}

}
