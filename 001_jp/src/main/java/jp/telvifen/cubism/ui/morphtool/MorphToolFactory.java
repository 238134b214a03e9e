/*
 * Chooses the tool for each press from the host's tool mode and holds the state the tools share:
 * the host and a brush size that starts at 50.
 */
package jp.telvifen.cubism.ui.morphtool;

import java.awt.event.KeyEvent;

import jp.lanlanex.framework.tool.Tool;
import jp.lanlanex.framework.tool.ToolEvent;
import jp.lanlanex.util.UtGui;

public class MorphToolFactory {
	MorphToolHost host;

	/**
	 * EraserTool reads this for painting and its preview, and writes it in fast mode.
	 */
	double brushSize = 50;

	public MorphToolFactory(MorphToolHost mainTool) {
		super();
		this.host = mainTool;
	}

	/**
	 * 設定されたツール、状態に合わせてツールを生成する。
	 */
	Tool createTool(ToolEvent event) {

		//---- ToolBarの選択に合わせてツールを生成 ----
		switch (host.getToolMode()) {

			case PREVIEW:
				return createPreviewTool(event); // preview

			case ERASER:
				return createEraserTool(event); // eraser

			// Modes other than PREVIEW and ERASER give no tool.
			default:
				return null;
		}
	}

	Tool createPreviewTool(ToolEvent event) {
		return new PreviewTool(this);
	}

	Tool createEraserTool(ToolEvent event) {

		// ハードウェア修飾キーが押されていたら、それに応じたツールを用いる
		if (UtGui.isKeyPressed(KeyEvent.VK_SPACE) || event.current.isRightButton()) {
			return new PreviewTool(this);
		}

		return new EraserTool(this, event);
	}


}
