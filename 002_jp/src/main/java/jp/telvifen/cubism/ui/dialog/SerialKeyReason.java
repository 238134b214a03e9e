package jp.telvifen.cubism.ui.dialog;

enum SerialKeyReason {
	TRIAL_EXPIRED, // お試し期限が切れた
	TERM_EXPIRED, // 利用期限が切れた
	/**
	 * Shows the same label as TERM_EXPIRED in SerialKeyView.
	 */
	NORMAL_MESSAGE, // 普通のメッセージ
}
