/*
 * Implemented by what can produce a copy of a Model, or fail with UiException.
 */
package jp.lanlanex.model3Dp;

import jp.lanlanex.ui.edit.UiException;

public interface ModelCopyable {
	Model copy() throws UiException;
}
