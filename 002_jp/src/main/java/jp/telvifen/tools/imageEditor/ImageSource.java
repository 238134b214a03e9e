/*
 * Names the two images the editor can show: the loaded original or the working copy.
 */
package jp.telvifen.tools.imageEditor;

enum ImageSource{
	SRC_IMAGE,CUR_IMAGE,
}
