/*
 * Names the three frame ranges an export can cover.
 */
package jp.telvifen.anime.ctrl;

/**
 * Which frames of the scene an export writes: all, the work area, or the current frame.
 */
public enum ExportRange {
	FULL, WORKSPACE, ONE_FRAME
}
