/*
 * Implemented by code that checks a dialog's input before OkCancelDialog lets OK close it.
 */
package jp.lanlanex.ui.swing;

/**
 * Asked whether a dialog may close by OK; false keeps it open.
 */
public interface OkValidator {
	boolean validate( boolean ok );
}
