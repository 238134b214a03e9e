/*
 * Runnable that resets the canvas view of the editor that owns the listener's panel.
 */
package jp.telvifen.cubism.ui.morphEditor;

class RefreshTask implements Runnable
{
	final PanelResizeListener listener;

	RefreshTask(PanelResizeListener listener) {
		super();
		this.listener =listener;
	}

	@Override
	public void run() {
		this.listener.panel.owner.resetCanvas() ;
	}
}
