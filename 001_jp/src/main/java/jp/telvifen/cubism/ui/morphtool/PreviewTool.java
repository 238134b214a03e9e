/*
 * A pan tool with a pan cursor. Drags move the host canvas through CanvasPanner, and a press does
 * nothing.
 */
package jp.telvifen.cubism.ui.morphtool;

import jp.lanlanex.framework.tool.CanvasPanner;
import jp.lanlanex.framework.tool.Tool;
import jp.lanlanex.framework.tool.ToolEvent;
import jp.lanlanex.ui.res.cursor.CursorFactory;

class PreviewTool extends Tool {
	final MorphToolFactory controller;

	public PreviewTool(MorphToolFactory controller) {
		super(CursorFactory.getPanCursor());

		this.controller = controller;
	}

	@Override
	public boolean isSameTool(Tool tool) {
		// Any PreviewTool counts as the same tool.
		if (!this.getClass().equals(tool.getClass())) {
			return false; // 自分自身以外なら問答無用。
		}
		return true;
	}

	@Override
	public void pressed(ToolEvent event) {
	}

	@Override
	public void dragged(ToolEvent event) {
		CanvasPanner.pan(controller.host.getCanvas(), event);
	}
}
