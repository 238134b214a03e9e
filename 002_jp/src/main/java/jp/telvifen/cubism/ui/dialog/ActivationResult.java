/*
 * The three outcomes of the activation screen; CANCEL is the starting value.
 */
package jp.telvifen.cubism.ui.dialog;

/**
 * ユーザーが選択した結果
 */
enum ActivationResult {
	ACTIVATE,
	CANCEL,
	FREE
}
