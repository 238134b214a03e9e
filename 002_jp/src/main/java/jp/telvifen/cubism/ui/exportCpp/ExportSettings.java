/*
 * Carries the export options as package-private fields, so code in this package fills them in
 * directly while other code only reads them through the getters.
 */
package jp.telvifen.cubism.ui.exportCpp;

/**
 * The choices of a model export; a negative format version means the exporter's default.
 */
public class ExportSettings {
	int formatVersion = -1;
	boolean removeInvisibleDraw;
	boolean removeInvisibleParts;
	boolean removeSketchParts;
	boolean exportVector;

	public int getFormatVersion(){
		return formatVersion;
	}

	public boolean isRemoveInvisibleDraw(){
		return removeInvisibleDraw;
	}

	public boolean isRemoveInvisibleParts(){
		return removeInvisibleParts;
	}

	public boolean isRemoveSketchParts(){
		return removeSketchParts;
	}

	public boolean isExportVector(){
		return exportVector;
	}
}
