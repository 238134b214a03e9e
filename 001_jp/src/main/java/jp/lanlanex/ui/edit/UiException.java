/*
 * A checked exception carrying only a message, thrown by Copyable's methods.
 */
package jp.lanlanex.ui.edit;

public class UiException extends Exception {
	public UiException( String aMessage ){
		super( aMessage );
	}
}
