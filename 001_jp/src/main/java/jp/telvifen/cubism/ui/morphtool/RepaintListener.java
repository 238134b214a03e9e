/*
 * Edit listener that repaints the given canvas each time an edit event is performed, such as the
 * EraseEdit that EraserTool adds.
 */
package jp.telvifen.cubism.ui.morphtool;

import jp.lanlanex.graphics.canvas.GraphicsCanvas;
import jp.lanlanex.ui.undo.EditEvent;
import jp.lanlanex.ui.undo.EditListener;

/** 再描画 */
class RepaintListener implements EditListener {
	private final GraphicsCanvas canvas;

	final EraserTool tool;

	RepaintListener(EraserTool tool, GraphicsCanvas canvas) {
		super();
		this.tool = tool;

		this.canvas = canvas;
	}

	@Override
	public void editPerformed(EditEvent event) {
		canvas.repaint();
	}
}
