/*
 * Outcome of the serial key dialog: OK when confirmed, CANCEL otherwise.
 */
package jp.telvifen.cubism.ui.dialog;

enum SerialKeyResult {
	OK,// OKが押された
	CANCEL,
}
