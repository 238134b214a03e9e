/*
 * Row text for one texture: its size printed twice, as width and height, each padded to four
 * places, then the file name, e.g. 1024 x1024     tex.png.
 */
package jp.telvifen.cubism.ui.targetSetting;

import jp.telvifen.cubism.ui.morphEditor.TextureExportEnt;
import jp.lanlanex.model3Dp.exportSetting.ExportTarget;

class TextureListItem {
	TextureExportEnt texture;
	ExportTarget target;
	
	public TextureListItem(ExportTarget target, TextureExportEnt t) {
		this.target =target;
		texture = t;
	}
	
	@Override
	public String toString() {
		int w = texture.getSize();
		int h = w;
		return String.format("%4d x%4d     %s", w, h, texture.getFileName());
	}
}
